/*
 * Holds one entry of the user's favourites list: the favourite record ID, goods and SKU identity,
 * shop ID, prices, link, time collected and thumbnail. Every field is a String, including prices
 * and the collection time. Nothing is parsed or validated here, so callers must convert values
 * before doing arithmetic or comparing dates.
 */
package com.zp365.zhnmshop.model;

/**
 * 收藏列表
 */
public class ShouCanListModel {
    private String ID;//收藏主表ID
    private String GoodsID;//商品ID
    private String GoodsName;//商品名称
    private String SkuID;//商品SkuID
    private String SkuDesc;//描述名称
    private String ShopID;//商铺ID
    /**
     * Kept as text, so comparing PerPrice with MarketPrice directly compares strings: "9.5" sorts
     * after "10" unless both are parsed first.
     */
    private String PerPrice;//实售价格
    private String MarketPrice;//市场价格
    private String LinkHref;//链接URL
    /**
     * No date format is enforced; the string is stored exactly as set.
     */
    private String CollectedDt;//收藏时间
    private String Pic;//商品缩略图

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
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

    public String getShopID() {
        return ShopID;
    }

    public void setShopID(String shopID) {
        ShopID = shopID;
    }

    public String getPerPrice() {
        return PerPrice;
    }

    public void setPerPrice(String perPrice) {
        PerPrice = perPrice;
    }

    public String getMarketPrice() {
        return MarketPrice;
    }

    public void setMarketPrice(String marketPrice) {
        MarketPrice = marketPrice;
    }

    public String getLinkHref() {
        return LinkHref;
    }

    public void setLinkHref(String linkHref) {
        LinkHref = linkHref;
    }

    public String getCollectedDt() {
        return CollectedDt;
    }

    public void setCollectedDt(String collectedDt) {
        CollectedDt = collectedDt;
    }

    public String getPic() {
        return Pic;
    }

    public void setPic(String pic) {
        Pic = pic;
    }
}
