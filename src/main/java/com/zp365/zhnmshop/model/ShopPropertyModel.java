/*
 * Holds one product spec attribute: its ID, name, combination mode, sort order and owning property
 * ID, plus a list of its spec values. The list getter creates an empty ArrayList on first use, so
 * callers can add to it without a null check. A nested class gives the shape of each value entry.
 */
package com.zp365.zhnmshop.model;

import java.util.ArrayList;

/**
 * 产品属性
 */
public class ShopPropertyModel {

    /**
     * 规格属性的ID
     */
    private int FeaturesID;
    /**
     * 规格属性名称
     */
    private String FeaturesName;
    /**
     * 规格属性所属组合方式
     */
    private int FeaturesMode;
    /**
     * 排序
     */
    private int OrderNo;

    public int getPropertyID() {
        return PropertyID;
    }

    public void setPropertyID(int propertyID) {
        PropertyID = propertyID;
    }

    /**
     * 产品属性ID
     */
    private int PropertyID;

    public int getFeaturesID() {
        return FeaturesID;
    }

    public void setFeaturesID(int featuresID) {
        FeaturesID = featuresID;
    }

    public String getFeaturesName() {
        return FeaturesName;
    }

    public void setFeaturesName(String featuresName) {
        FeaturesName = featuresName;
    }

    public int getFeaturesMode() {
        return FeaturesMode;
    }

    public void setFeaturesMode(int featuresMode) {
        FeaturesMode = featuresMode;
    }

    public int getOrderNo() {
        return OrderNo;
    }

    public void setOrderNo(int orderNo) {
        OrderNo = orderNo;
    }

    /**
     * Creates and keeps an empty list when the field is null, so this never returns null; after
     * setS_Shop_PropertyFeaturesValues(null), the next call installs a fresh empty list.
     */
    public ArrayList<ShopPropertyFeaturesValues> getS_Shop_PropertyFeaturesValues() {
        if(s_Shop_PropertyFeaturesValues==null){
            s_Shop_PropertyFeaturesValues=new ArrayList<>();
        }
        return s_Shop_PropertyFeaturesValues;
    }

    public void setS_Shop_PropertyFeaturesValues(ArrayList<ShopPropertyFeaturesValues> s_Shop_PropertyFeaturesValues) {
        this.s_Shop_PropertyFeaturesValues = s_Shop_PropertyFeaturesValues;
    }

    private ArrayList<ShopPropertyFeaturesValues> s_Shop_PropertyFeaturesValues;

    /**
     * Non-static inner class, so an instance can only be created through an enclosing
     * ShopPropertyModel; its fields have no accessors in this class.
     */
    class ShopPropertyFeaturesValues{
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

    }

}
