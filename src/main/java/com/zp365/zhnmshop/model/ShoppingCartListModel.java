/*
 * Groups one shop's cart lines with the shop's details and totals, plus two flags the screen flips
 * for edit mode and for selecting the whole shop.
 */
package com.zp365.zhnmshop.model;

import java.util.ArrayList;

/**
 * One shop's group in the shopping cart. Edit and ShopSelect are screen state only and start false.
 */
public class ShoppingCartListModel {
    private String ShopID;
    private String ShopPic;
    private String ShopName;
    private String ShopTel;
    /**
     * Quantity, SaleCount and TotalAmount are stored as given. Nothing here recomputes them from
     * the item list, so they can differ from it once the items change.
     */
    private int Quantity;
    private int SaleCount;
    /**
     * A double, so sums built from it can carry small binary rounding errors.
     */
    private double TotalAmount;
    /**
     * Null until set. The getter hands out this same list object, so edits made through it change
     * this group.
     */
    private ArrayList<ShoppingCartItemModel> ShoppingCartItemModels;
    private boolean Edit;
    private boolean ShopSelect;

    public String getShopID() {
        return ShopID;
    }

    public void setShopID(String shopID) {
        ShopID = shopID;
    }

    public String getShopPic() {
        return ShopPic;
    }

    public void setShopPic(String shopPic) {
        ShopPic = shopPic;
    }

    public String getShopName() {
        return ShopName;
    }

    public void setShopName(String shopName) {
        ShopName = shopName;
    }

    public void setShopTel(String shopTel) {
        ShopTel = shopTel;
    }

    public void setQuantity(int quantity) {
        Quantity = quantity;
    }

    public int getSaleCount() {
        return SaleCount;
    }

    public void setSaleCount(int saleCount) {
        SaleCount = saleCount;
    }

    public void setTotalAmount(double totalAmount) {
        TotalAmount = totalAmount;
    }

    public ArrayList<ShoppingCartItemModel> getShoppingCartItemModels() {
        return ShoppingCartItemModels;
    }

    public void setShoppingCartItemModels(ArrayList<ShoppingCartItemModel> shoppingCartItemModels) {
        ShoppingCartItemModels = shoppingCartItemModels;
    }

    public boolean isEdit() {
        return Edit;
    }

    public void setEdit(boolean edit) {
        Edit = edit;
    }

    public boolean isShopSelect() {
        return ShopSelect;
    }

    public void setShopSelect(boolean shopSelect) {
        ShopSelect = shopSelect;
    }
}
