package com.zp365.zhnmshop.model;

/**
 * Holds one ordered item: the sub-order, buyer and shop it belongs to, the goods and SKU with a
 * description and picture path, the quantity, unit price, total, note, creation date, shop name
 * and an evaluation count. Accessors store and return values unchanged. ShopOderListModel keeps a
 * list of these for each sub-order.
 */
public class ShopOderItemListModel {

    /**
     * ItemID and the other IDs are Strings, so an unset ID reads as null, not 0.
     */
    private String ItemID;
    /// 子订单ID
    private String SubOrderID;
    /// 买家ID
    private String MemberID;
    /// 卖家ID
    private String ShopID;
    private String GoodsID;

    private String GoodsName;

    /**
     * SkuID and SkuDesc are independent Strings, so setting the ID does not fill in the
     * description.
     */
    private String SkuID;

    private String SkuDesc;

    private String PicPath;
    //数量
    private int Quantity;
    //单价
    private double PerPrice;
    //总额
    private double TotalAmount;
    //备注
    private String Description;
    /**
     * CreateDt is the text given to the setter, and nothing here parses it.
     */
    private String CreateDt;
    /**
     * ShopName is stored on each item, so items of one shop each carry their own copy of the name.
     */
    private String ShopName;
    /**
     * EvaluationCount is a primitive int, so an item never given one reports 0.
     */
    private int EvaluationCount;

    public String getItemID() {
        return ItemID;
    }

    public void setItemID(String itemID) {
        ItemID = itemID;
    }

    public String getSubOrderID() {
        return SubOrderID;
    }

    public void setSubOrderID(String subOrderID) {
        SubOrderID = subOrderID;
    }

    public String getMemberID() {
        return MemberID;
    }

    public void setMemberID(String memberID) {
        MemberID = memberID;
    }

    public String getShopID() {
        return ShopID;
    }

    public void setShopID(String shopID) {
        ShopID = shopID;
    }

    public String getGoodsID() {
        return GoodsID;
    }

    public void setGoodsID(String goodsID) {
        GoodsID = goodsID;
    }

    public String getGoodsName() {
        return GoodsName;
    }

    public void setGoodsName(String goodsName) {
        GoodsName = goodsName;
    }

    public String getSkuID() {
        return SkuID;
    }

    public void setSkuID(String skuID) {
        SkuID = skuID;
    }

    public String getSkuDesc() {
        return SkuDesc;
    }

    public void setSkuDesc(String skuDesc) {
        SkuDesc = skuDesc;
    }

    public String getPicPath() {
        return PicPath;
    }

    public void setPicPath(String picPath) {
        PicPath = picPath;
    }

    public int getQuantity() {
        return Quantity;
    }

    public void setQuantity(int quantity) {
        Quantity = quantity;
    }

    public double getPerPrice() {
        return PerPrice;
    }

    public void setPerPrice(double perPrice) {
        PerPrice = perPrice;
    }

    public double getTotalAmount() {
        return TotalAmount;
    }

    /**
     * TotalAmount is stored as given and never computed from Quantity and PerPrice. After setting
     * 3 and 2.5, it stays 0 until this setter is called with 7.5 or any other value.
     */
    public void setTotalAmount(double totalAmount) {
        TotalAmount = totalAmount;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public String getCreateDt() {
        return CreateDt;
    }

    public void setCreateDt(String createDt) {
        CreateDt = createDt;
    }

    public String getShopName() {
        return ShopName;
    }

    public void setShopName(String shopName) {
        ShopName = shopName;
    }

    public int getEvaluationCount() {
        return EvaluationCount;
    }

    public void setEvaluationCount(int evaluationCount) {
        EvaluationCount = evaluationCount;
    }
}
