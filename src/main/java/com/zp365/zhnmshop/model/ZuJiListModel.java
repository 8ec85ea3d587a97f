/*
 * Holds one entry of the user's browsing history: record and member IDs, shop, goods and SKU
 * identity, prices, sales amount, link, thumbnail, first and last browse times and a browse count.
 * Prices and times are stored as Strings without parsing, while the sales amount and browse count
 * are ints. All values are kept exactly as set, with no checks between them.
 */
package com.zp365.zhnmshop.model;

/**
 * 足迹列表
 */
public class ZuJiListModel {
    private String ID;//主表ID
    private String MemberID;//会员ID
    private String ShopID;//商铺ID
    private String GoodsID;//商品ID
    private String GoodsName;//商品名称
    private String SkuID;//商品SkuID
    private String SkuDesc;//描述名称
    /**
     * Price as text; parse it before comparing with MarketPrice or adding it to other prices.
     */
    private String PerPrice;//实售价格
    private String MarketPrice;//市场价格
    /**
     * Plain int set from outside; it is not updated here when other fields change.
     */
    private int SaleAmount;//销售数量
    private String LinkHref;//链接URL
    private String Pic;//商品缩略图
    /**
     * FirstBrowsedDt and LastBrowsedDt are independent strings, so nothing here guarantees the
     * first time is not later than the last.
     */
    private String FirstBrowsedDt;//首次浏览时间
    private String LastBrowsedDt;//最后一次浏览时间
    /**
     * Counter defaults to 0 and only changes through setBrowseCount; it is not incremented when
     * LastBrowsedDt is set.
     */
    private int BrowseCount;//浏览次数

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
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

    public int getSaleAmount() {
        return SaleAmount;
    }

    public void setSaleAmount(int saleAmount) {
        SaleAmount = saleAmount;
    }

    public String getLinkHref() {
        return LinkHref;
    }

    public void setLinkHref(String linkHref) {
        LinkHref = linkHref;
    }

    public String getPic() {
        return Pic;
    }

    public void setPic(String pic) {
        Pic = pic;
    }

    public String getFirstBrowsedDt() {
        return FirstBrowsedDt;
    }

    public void setFirstBrowsedDt(String firstBrowsedDt) {
        FirstBrowsedDt = firstBrowsedDt;
    }

    public String getLastBrowsedDt() {
        return LastBrowsedDt;
    }

    public void setLastBrowsedDt(String lastBrowsedDt) {
        LastBrowsedDt = lastBrowsedDt;
    }

    public int getBrowseCount() {
        return BrowseCount;
    }

    public void setBrowseCount(int browseCount) {
        BrowseCount = browseCount;
    }
}
