/*
 * Represents one line in the shopping cart. It combines shop details (ID, name, logo, phone),
 * product and SKU details, price and quantity with two UI flags for selection and edit-delete
 * mode. All values are stored exactly as set and no field is derived from another here, so whoever
 * fills the object must keep totals and limits consistent.
 */
package com.zp365.zhnmshop.model;

/**
 * 购物车
 */
public class ShoppingCartItemModel {

    /**
     * 购物车中项的ID
     */
    private String CartItemID;
    /**
     * 店铺ID
     */
    private String ShopID;
    /**
     * 店铺名称
     */
    private String ShopName;
    /**
     * 销售数量
     */
    private int SaleCount;
    /**
     * 店铺logo
     */
    private String ShopLogo;
    /**
     * 电话
     */
    private String Tel;
    /**
     * 产品名称
     */
    private String ProductName;
    /**
     * 商品ID
     */
    private String GoodsID;
    /**
     * 商品SKUID
     */
    private String SkuID;

    /**
     * 规格组合
     */
    private String SetmealName;
    /**
     * 缩略图
     */
    private String Pic;
    /**
     * 单价
     */
    private double PerPrice;

    /**
     * Defaults to false, so a new item starts outside edit-delete mode until setEditDelet(true) is
     * called.
     */
    private boolean isEditDelet=false;//是否是编辑删除模式
    /**
     * 数量
     */
    private int Quantity;
    /**
     * 总价
     */
    private double TotalAmount;
    /**
     * 商品最大配送数量
     */
    private int MaxQuantity;


    /**
     * Starts false, so a freshly built item counts as unselected.
     */
    private boolean isGoodSelect=false;//是否是选中的商品
    /**
     * Defaults to 0 and only changes through setItemCount; nothing here counts matching SkuIDs
     * itself.
     */
    private int itemCount;//SkuID相同的个数

    public String getCartItemID() {
        return CartItemID;
    }

    public void setCartItemID(String cartItemID) {
        CartItemID = cartItemID;
    }

    public String getShopID() {
        return ShopID;
    }

    public void setShopID(String shopID) {
        ShopID = shopID;
    }

    public String getShopName() {
        return ShopName;
    }

    public void setShopName(String shopName) {
        ShopName = shopName;
    }

    public int getSaleCount() {
        return SaleCount;
    }

    public void setSaleCount(int saleCount) {
        SaleCount = saleCount;
    }

    public String getShopLogo() {
        return ShopLogo;
    }

    public void setShopLogo(String shopLogo) {
        ShopLogo = shopLogo;
    }

    public String getTel() {
        return Tel;
    }

    public void setTel(String tel) {
        Tel = tel;
    }

    public String getProductName() {
        return ProductName;
    }

    public void setProductName(String productName) {
        ProductName = productName;
    }

    public String getGoodsID() {
        return GoodsID;
    }

    public void setGoodsID(String goodsID) {
        GoodsID = goodsID;
    }

    /**
     * SkuID identifies the specific spec combination, while SetmealName holds its readable text;
     * both are plain strings with no format check.
     */
    public String getSkuID() {
        return SkuID;
    }

    public void setSkuID(String skuID) {
        SkuID = skuID;
    }

    public String getSetmealName() {
        return SetmealName;
    }

    public void setSetmealName(String setmealName) {
        SetmealName = setmealName;
    }

    public String getPic() {
        return Pic;
    }

    public void setPic(String pic) {
        Pic = pic;
    }

    public double getPerPrice() {
        return PerPrice;
    }

    public void setPerPrice(double perPrice) {
        PerPrice = perPrice;
    }

    public int getQuantity() {
        return Quantity;
    }

    /**
     * Stores the value as given: it is not checked against MaxQuantity and does not update
     * TotalAmount. For example, setting 3 at PerPrice 2.5 leaves TotalAmount unchanged until
     * setTotalAmount(7.5) is called.
     */
    public void setQuantity(int quantity) {
        Quantity = quantity;
    }

    public double getTotalAmount() {
        return TotalAmount;
    }

    public void setTotalAmount(double totalAmount) {
        TotalAmount = totalAmount;
    }

    public int getMaxQuantity() {
        return MaxQuantity;
    }

    public void setMaxQuantity(int maxQuantity) {
        MaxQuantity = maxQuantity;
    }

    public boolean isGoodSelect() {
        return isGoodSelect;
    }

    public void setGoodSelect(boolean goodSelect) {
        isGoodSelect = goodSelect;
    }

    public boolean isEditDelet() {
        return isEditDelet;
    }

    public void setEditDelet(boolean editDelet) {
        isEditDelet = editDelet;
    }

    public int getItemCount() {
        return itemCount;
    }

    public void setItemCount(int itemCount) {
        this.itemCount = itemCount;
    }
}
