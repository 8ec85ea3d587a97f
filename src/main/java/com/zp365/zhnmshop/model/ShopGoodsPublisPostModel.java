package com.zp365.zhnmshop.model;

/**
 * Holds the values of one product as a single object: numeric IDs, a member ID, a name, two
 * prices, an amount, a picture, a state, size and freight settings, and a group of s_Shop_ fields
 * for images, set meals and property values. Every accessor stores or returns its value unchanged,
 * so no field is derived from another and nothing is validated here. Unset ints and doubles read
 * as 0.
 */
public class ShopGoodsPublisPostModel {
    private int ProductID;
    private String MemberID;
    private int ClassID;
    /**
     * ShopRec and FreightType are primitive booleans read through is-prefixed getters, so a
     * product never given them reports false.
     */
    private boolean ShopRec;
    private String ProductName;
    private double MarketPrice;
    private double RealPrice;
    private int Amount;
    private String Pic;
    private int State;
    private int Weight;
    private int Cubage;
    /**
     * Freight is a double while Weight and Cubage are ints. The class computes nothing from them,
     * so the freight is whatever value was set.
     */
    private double Freight;
    private boolean FreightType;
    private int CustomCatId;
    /**
     * The getter returns this same array and the setter keeps the caller's array. A change to its
     * elements on either side is therefore seen by the other.
     */
    private String[] s_Shop_ProductImages;
    /**
     * Set meals and both property-value groups are each held as one String, so any structure
     * inside them is built and read outside this class.
     */
    private String s_Shop_ProductSetmeals;
    private String s_Shop_PropertyFeaturesValues;
    private String s_Shop_PropertyExtendedValues;

    public int getProductID() {
        return ProductID;
    }

    public void setProductID(int productID) {
        ProductID = productID;
    }

    public String getMemberID() {
        return MemberID;
    }

    public void setMemberID(String memberID) {
        MemberID = memberID;
    }

    public int getClassID() {
        return ClassID;
    }

    public void setClassID(int classID) {
        ClassID = classID;
    }

    public String getProductName() {
        return ProductName;
    }

    public void setProductName(String productName) {
        ProductName = productName;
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

    public double getFreight() {
        return Freight;
    }

    public void setFreight(double freight) {
        Freight = freight;
    }

    public boolean isFreightType() {
        return FreightType;
    }

    public void setFreightType(boolean freightType) {
        FreightType = freightType;
    }

    public int getCustomCatId() {
        return CustomCatId;
    }

    public void setCustomCatId(int customCatId) {
        CustomCatId = customCatId;
    }

    public boolean isShopRec() {
        return ShopRec;
    }

    public void setShopRec(boolean shopRec) {
        ShopRec = shopRec;
    }

    public String[] getS_Shop_ProductImages() {
        return s_Shop_ProductImages;
    }

    public void setS_Shop_ProductImages(String[] s_Shop_ProductImages) {
        this.s_Shop_ProductImages = s_Shop_ProductImages;
    }

    public String getS_Shop_ProductSetmeals() {
        return s_Shop_ProductSetmeals;
    }

    public void setS_Shop_ProductSetmeals(String s_Shop_ProductSetmeals) {
        this.s_Shop_ProductSetmeals = s_Shop_ProductSetmeals;
    }

    public String getS_Shop_PropertyFeaturesValues() {
        return s_Shop_PropertyFeaturesValues;
    }

    public void setS_Shop_PropertyFeaturesValues(String s_Shop_PropertyFeaturesValues) {
        this.s_Shop_PropertyFeaturesValues = s_Shop_PropertyFeaturesValues;
    }

    public String getS_Shop_PropertyExtendedValues() {
        return s_Shop_PropertyExtendedValues;
    }

    public void setS_Shop_PropertyExtendedValues(String s_Shop_PropertyExtendedValues) {
        this.s_Shop_PropertyExtendedValues = s_Shop_PropertyExtendedValues;
    }
}
