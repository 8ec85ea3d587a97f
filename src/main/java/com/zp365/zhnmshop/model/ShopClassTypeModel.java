/*
 * Holds one shop category: a numeric ID and its display name, read and written through plain
 * accessors.
 */
package com.zp365.zhnmshop.model;

/**
 * One shop category of the shop tab.
 */
public class ShopClassTypeModel {
    private int CatID;
    private String CatName;

    public int getCatID() {
        return CatID;
    }

    public void setCatID(int catID) {
        CatID = catID;
    }

    public String getCatName() {
        return CatName;
    }

    public void setCatName(String catName) {
        CatName = catName;
    }
}
