/*
 * Carries one spec value of a product: the ID of the spec attribute it belongs to, its own ID, its
 * display text and a sort order. It has the same fields as the value entries nested in
 * ShopPropertyModel plus OrderNo, and holds no logic beyond getters and setters.
 */
package com.zp365.zhnmshop.model;

/**
 * 产品规格值
 */
public class ShopPropertyValuesModel {
    /**
     * 所属规格属性ID
     */
    private int FeaturesID;
    /**
     * 规格值ID
     */
    private int PFVID;
    /**
     * 规格值名称
     */
    private String FeaturesValue;
    /**
     * 排序
     */
    private int OrderNo;

    public int getFeaturesID() {
        return FeaturesID;
    }

    public void setFeaturesID(int featuresID) {
        FeaturesID = featuresID;
    }

    public int getPFVID() {
        return PFVID;
    }

    public void setPFVID(int PFVID) {
        this.PFVID = PFVID;
    }

    public String getFeaturesValue() {
        return FeaturesValue;
    }

    public void setFeaturesValue(String featuresValue) {
        FeaturesValue = featuresValue;
    }

    public int getOrderNo() {
        return OrderNo;
    }

    public void setOrderNo(int orderNo) {
        OrderNo = orderNo;
    }
}
