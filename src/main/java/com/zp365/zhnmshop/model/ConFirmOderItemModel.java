/*
 * Mutable holder for one line of a confirmed order, carrying its sub-order, cart and shop
 * identifiers, shop display data, product and SKU identity, a unit price, quantities and a line
 * total. It only stores values: no setter validates its input or updates any other field, so
 * fields that look derived keep whatever the caller last set.
 */
package com.zp365.zhnmshop.model;

public class ConFirmOderItemModel {
    private String SubOrderItemID; //订单项id
    /**
     * ConFirmOderListModel carries the same SubOrderID field, but nothing here ties an item to its
     * list entry.
     */
    private String SubOrderID; //子订单id
    private String CartItemID; //购物项id
    /**
     * Held as a String here, while ClassifyManageSlidModel stores ShopID as an int, so matching
     * the two needs a conversion.
     */
    private String ShopID; //店铺id
    private String ShopLogo; //店铺logo
    private int SaleCount; //销量
    private String Tel; //店铺电话
    private String ShopName; //店铺名称
    private String GoodsID; //商品Id
    private String ProductName; //商品名称
    private String SkuID; //商品skuid
    private String SetmealName; //商品套餐名称
    private double PerPrice; //商品单价
    /**
     * Nothing enforces Quantity <= MaxQuantity: setQuantity(5) with a MaxQuantity of 3 is stored
     * unchanged.
     */
    private int Quantity; //购买数量
    private int MaxQuantity; //商品数量
    /**
     * Not kept in step with PerPrice and Quantity: a PerPrice of 2.5 and a Quantity of 4 leave
     * TotalAmount at 0 until setTotalAmount(10.0) is called.
     */
    private double TotalAmount; //商品合计金额
    private String Pic; //商品图片

    public String getSubOrderItemID() {
        return SubOrderItemID;
    }

    public void setSubOrderItemID(String subOrderItemID) {
        SubOrderItemID = subOrderItemID;
    }

    public String getSubOrderID() {
        return SubOrderID;
    }

    public void setSubOrderID(String subOrderID) {
        SubOrderID = subOrderID;
    }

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

    public String getShopLogo() {
        return ShopLogo;
    }

    public void setShopLogo(String shopLogo) {
        ShopLogo = shopLogo;
    }

    public int getSaleCount() {
        return SaleCount;
    }

    public void setSaleCount(int saleCount) {
        SaleCount = saleCount;
    }

    public String getTel() {
        return Tel;
    }

    public void setTel(String tel) {
        Tel = tel;
    }

    public String getShopName() {
        return ShopName;
    }

    public void setShopName(String shopName) {
        ShopName = shopName;
    }

    public String getGoodsID() {
        return GoodsID;
    }

    public void setGoodsID(String goodsID) {
        GoodsID = goodsID;
    }

    public String getProductName() {
        return ProductName;
    }

    public void setProductName(String productName) {
        ProductName = productName;
    }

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
     * Stores any int, including 0 or a negative number, and does not touch TotalAmount.
     */
    public void setQuantity(int quantity) {
        Quantity = quantity;
    }

    public int getMaxQuantity() {
        return MaxQuantity;
    }

    public void setMaxQuantity(int maxQuantity) {
        MaxQuantity = maxQuantity;
    }

    public double getTotalAmount() {
        return TotalAmount;
    }

    public void setTotalAmount(double totalAmount) {
        TotalAmount = totalAmount;
    }

    public String getPic() {
        return Pic;
    }

    public void setPic(String pic) {
        Pic = pic;
    }
}
