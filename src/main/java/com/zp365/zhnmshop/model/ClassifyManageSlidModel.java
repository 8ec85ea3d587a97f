/*
 * Mutable holder that pairs CustomCatID and CustomCatName with ParentID, DisplayOrder and ShopID;
 * values are stored and returned without checks.
 */
package com.zp365.zhnmshop.model;

public class ClassifyManageSlidModel {
    private int CustomCatID;
    private String CustomCatName;
    private int ParentID;
    /**
     * Only a stored number: this class never sorts or compares by it, and it reads 0 until set.
     */
    private int DisplayOrder;
    /**
     * Kept as an int here, while the order models keep ShopID as a String.
     */
    private int ShopID;
    public int getCustomCatID() {
        return CustomCatID;
    }
    public void setCustomCatID(int customCatID) {
        CustomCatID = customCatID;
    }
    public int getParentID() {
        return ParentID;
    }
    public void setParentID(int parentID) {
        ParentID = parentID;
    }
    public int getShopID() {
        return ShopID;
    }
    public void setShopID(int shopID) {
        ShopID = shopID;
    }

    public int getDisplayOrder() {
        return DisplayOrder;
    }

    public void setDisplayOrder(int displayOrder) {
        DisplayOrder = displayOrder;
    }

    public String getCustomCatName() {
        return CustomCatName;
    }

    public void setCustomCatName(String customCatName) {
        CustomCatName = customCatName;
    }
}
