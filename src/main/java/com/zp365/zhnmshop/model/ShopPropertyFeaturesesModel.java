package com.zp365.zhnmshop.model;

import java.util.ArrayList;

/**
 * Holds one feature property: its IDs, name, display name, a mode, an order number and its values
 * as a list of ShopPropertyValuesModel. Scalar accessors store and return values unchanged. The
 * list setter keeps a copy, while the getter returns the stored list.
 */
public class ShopPropertyFeaturesesModel {
    private int FeaturesID;
    private String FeaturesName;
    private int FeaturesMode;
    private int OrderNo;
    private int PropertyID;
    private String ShowName;
    private ArrayList<ShopPropertyValuesModel> s_Shop_PropertyFeaturesValues = new ArrayList<>();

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

    public int getPropertyID() {
        return PropertyID;
    }

    public void setPropertyID(int propertyID) {
        PropertyID = propertyID;
    }

    public ArrayList<ShopPropertyValuesModel> getS_Shop_PropertyFeaturesValues() {
        // Returns the stored list itself, so adding to the result changes this model.
        return s_Shop_PropertyFeaturesValues;
    }

    public void setS_Shop_PropertyFeaturesValues(ArrayList<ShopPropertyValuesModel> s_Shop_PropertyFeaturesValues) {
        // Copies into a new ArrayList, so later changes to the caller's list don't reach this
        // model. A null argument throws NullPointerException from the ArrayList constructor.
        this.s_Shop_PropertyFeaturesValues = new ArrayList<>(s_Shop_PropertyFeaturesValues);
    }

    public String getShowName() {
        return ShowName;
    }

    public void setShowName(String showName) {
        ShowName = showName;
    }
}
