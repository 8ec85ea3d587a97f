/*
 * Holds one product row together with its sales figures, for display and editing. It shares most
 * product fields with ShopGoodsPublisPostModel. It lacks that class's member ID and s_Shop_
 * fields, and adds ShopID, ClassPathName, SaleAmount, CommonCount and CustomCatName. Accessors
 * store and return values unchanged, and unset numbers read as 0 and unset booleans as false.
 */
package com.zp365.zhnmshop.model;

import java.io.Serializable;

/**
 * Every field is a String, int, double or boolean, so default serialization needs no other
 * Serializable types.
 */
public class ShopManagerGoodSalesModel implements Serializable {
    private int ProductID;
    private String ProductName;
    private int ClassID;
    /**
     * ClassPathName is kept beside ClassID and, like it, holds only what the setter was given. The
     * two are not checked against each other.
     */
    private String ClassPathName;
    private int ShopID;
    private double MarketPrice;
    private double RealPrice;
    /**
     * Amount and SaleAmount are stored separately, and setting one never changes the other.
     * Raising SaleAmount from 2 to 3, for example, leaves Amount as it was.
     */
    private int Amount;
    private int SaleAmount;
    private int CommonCount;
    private String Pic;
    private int State;
    private int Weight;
    private int Cubage;
    private boolean FreightType;
    private double Freight;
    private int CustomCatId;
    /**
     * CustomCatName is kept beside CustomCatId with no lookup between them, so changing the ID
     * alone leaves the old name in place.
     */
    private String CustomCatName;
    private boolean ShopRec;

    public int getProductID() {
        return ProductID;
    }

    public void setProductID(int productID) {
        ProductID = productID;
    }

    public String getProductName() {
        return ProductName;
    }

    public void setProductName(String productName) {
        ProductName = productName;
    }

    public String getClassPathName() {
        return ClassPathName;
    }

    public void setClassPathName(String classPathName) {
        ClassPathName = classPathName;
    }

    public int getClassID() {
        return ClassID;
    }

    public void setClassID(int classID) {
        ClassID = classID;
    }

    public int getShopID() {
        return ShopID;
    }

    public void setShopID(int shopID) {
        ShopID = shopID;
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

    public int getCommonCount() {
        return CommonCount;
    }

    public void setCommonCount(int commonCount) {
        CommonCount = commonCount;
    }

    public String getPic() {
        return Pic;
    }

    public void setPic(String pic) {
        Pic = pic;
    }

    public int getState() {
        return State;
    }

    public void setState(int state) {
        State = state;
    }

    public int getWeight() {
        return Weight;
    }

    public void setWeight(int weight) {
        Weight = weight;
    }

    public int getCubage() {
        return Cubage;
    }

    public void setCubage(int cubage) {
        Cubage = cubage;
    }

    public boolean isFreightType() {
        return FreightType;
    }

    public void setFreightType(boolean freightType) {
        FreightType = freightType;
    }

    public double getFreight() {
        return Freight;
    }

    public void setFreight(double freight) {
        Freight = freight;
    }

    public int getCustomCatId() {
        return CustomCatId;
    }

    public void setCustomCatId(int customCatId) {
        CustomCatId = customCatId;
    }

    public String getCustomCatName() {
        return CustomCatName;
    }

    public void setCustomCatName(String customCatName) {
        CustomCatName = customCatName;
    }

    public boolean isShopRec() {
        return ShopRec;
    }

    public void setShopRec(boolean shopRec) {
        ShopRec = shopRec;
    }
}
