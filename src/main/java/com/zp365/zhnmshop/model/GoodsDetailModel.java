/*
 * Mutable holder for one product's detail: identity, prices, counts, a default picture, info text,
 * a delivery fee, a collected flag, and raw org.json arrays and objects for pictures, SKU data,
 * the shop and the member's evaluation. Setters store exactly what they are given and getters
 * return the stored objects, so nothing is computed or copied here.
 */
package com.zp365.zhnmshop.model;

import org.json.JSONArray;
import org.json.JSONObject;

public class GoodsDetailModel {
    private String ProductID;
    private String ProductName;
    private double MarketPrice;//门市价
    /**
     * Nothing here derives this from ProductSkuList or ProductSkuDetailList; it holds whatever
     * value was last set.
     */
    private double RealPrice;//默认显示的价钱,有SKU的为最低的SKU
    private int SaleAmount;//销量
    /**
     * Independent of SaleAmount: setSaleAmount never lowers Amount, so a stock of 10 with 3 more
     * sold stays at 10 unless setAmount is called.
     */
    private int Amount;//当前剩余数量
    private int ViewCount;//浏览量
    /**
     * Not derived from MemberEvaluation, which holds a single JSONObject.
     */
    private int EvaluationCount;//评论数量
    private String DefaultPic;//默认图片
    private JSONArray PicList;//相册列表
    private String Info;//详情
    /**
     * The JSONArray is kept as is; the getter hands back this same instance, so edits made through
     * it change this model.
     */
    private JSONArray ProductSkuList;//Sku详细json
    private JSONArray ProductSkuDetailList;//Sku的列表Json
    private JSONObject ProductShop;//店铺信息
    private JSONObject MemberEvaluation;//我的评论
    /**
     * Its accessors are isGoodsCollected and setGoodsCollected, and it reads false until set.
     */
    private boolean IsGoodsCollected;//当前商品是否收藏
    /**
     * Separate from RealPrice; this class never adds the fee to any price.
     */
    private double DistributionPrice;//配送费用

    public String getProductID() {
        return ProductID;
    }

    public void setProductID(String productID) {
        ProductID = productID;
    }

    public String getProductName() {
        return ProductName;
    }

    public void setProductName(String productName) {
        ProductName = productName;
    }

    public boolean isGoodsCollected() {
        return IsGoodsCollected;
    }

    public void setGoodsCollected(boolean goodsCollected) {
        IsGoodsCollected = goodsCollected;
    }

    public double getMarketPrice() {
        return MarketPrice;
    }

    public void setMarketPrice(double marketPrice) {
        MarketPrice = marketPrice;
    }

    public double getRealPrice() {
        return RealPrice;
    }

    public void setRealPrice(double realPrice) {
        RealPrice = realPrice;
    }

    public double getDistributionPrice() {
        return DistributionPrice;
    }

    public void setDistributionPrice(double distributionPrice) {
        DistributionPrice = distributionPrice;
    }

    public int getAmount() {
        return Amount;
    }

    public void setAmount(int amount) {
        Amount = amount;
    }

    public int getSaleAmount() {
        return SaleAmount;
    }

    public void setSaleAmount(int saleAmount) {
        SaleAmount = saleAmount;
    }

    public int getViewCount() {
        return ViewCount;
    }

    public void setViewCount(int viewCount) {
        ViewCount = viewCount;
    }

    public int getEvaluationCount() {
        return EvaluationCount;
    }

    public void setEvaluationCount(int evaluationCount) {
        EvaluationCount = evaluationCount;
    }

    public String getDefaultPic() {
        return DefaultPic;
    }

    public void setDefaultPic(String defaultPic) {
        DefaultPic = defaultPic;
    }

    public JSONArray getPicList() {
        return PicList;
    }

    /**
     * Stores the caller's array itself, so later changes the caller makes to it are seen here;
     * null is accepted.
     */
    public void setPicList(JSONArray picList) {
        PicList = picList;
    }

    public String getInfo() {
        return Info;
    }

    public void setInfo(String info) {
        Info = info;
    }

    public JSONArray getProductSkuList() {
        return ProductSkuList;
    }

    public void setProductSkuList(JSONArray productSkuList) {
        ProductSkuList = productSkuList;
    }

    public JSONArray getProductSkuDetailList() {
        return ProductSkuDetailList;
    }

    public void setProductSkuDetailList(JSONArray productSkuDetailList) {
        ProductSkuDetailList = productSkuDetailList;
    }

    public JSONObject getProductShop() {
        return ProductShop;
    }

    public void setProductShop(JSONObject productShop) {
        ProductShop = productShop;
    }

    public JSONObject getMemberEvaluation() {
        return MemberEvaluation;
    }

    public void setMemberEvaluation(JSONObject memberEvaluation) {
        MemberEvaluation = memberEvaluation;
    }
}
