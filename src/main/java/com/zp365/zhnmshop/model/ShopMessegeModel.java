/*
 * Holds the seller's shop profile as plain fields: ID and name, category name, picture, three area
 * IDs with an area text, and the contact and description texts.
 */
package com.zp365.zhnmshop.model;

/**
 * The seller's own shop information. The area IDs read 0 until set; the strings read null.
 */
public class ShopMessegeModel {
    /**
     * An int here, while ShangPinListModel and ShoppingCartListModel carry ShopID as a String, so
     * comparing shop IDs across them needs a conversion.
     */
    private int ShopID;
    private String ShopName;
    private String ShopClassifyName;
    private String Pic;
    /**
     * The three IDs narrow down from province to city to region, and Area holds the text form.
     * Nothing here keeps the IDs and the text in step, so setting one side leaves the other as it
     * was.
     */
    private int Province_AreaID;
    private int City_AreaID;
    private int Region_AreaID;
    private String Area;
    private String Address;
    /**
     * Contact, hours and description fields are free text with no format check in this class.
     */
    private String Tel;
    private String QQ;
    private String BusinessTime;
    private String Bulletin;
    private String ShopInfo;

    public int getShopID() {
        return ShopID;
    }

    public void setShopID(int shopID) {
        ShopID = shopID;
    }

    public String getShopName() {
        return ShopName;
    }

    public void setShopName(String shopName) {
        ShopName = shopName;
    }

    public String getShopClassifyName() {
        return ShopClassifyName;
    }

    public void setShopClassifyName(String shopClassifyName) {
        ShopClassifyName = shopClassifyName;
    }

    public String getPic() {
        return Pic;
    }

    public void setPic(String pic) {
        Pic = pic;
    }

    public int getProvince_AreaID() {
        return Province_AreaID;
    }

    public void setProvince_AreaID(int province_AreaID) {
        Province_AreaID = province_AreaID;
    }

    public int getCity_AreaID() {
        return City_AreaID;
    }

    public void setCity_AreaID(int city_AreaID) {
        City_AreaID = city_AreaID;
    }

    public int getRegion_AreaID() {
        return Region_AreaID;
    }

    public void setRegion_AreaID(int region_AreaID) {
        Region_AreaID = region_AreaID;
    }

    public String getArea() {
        return Area;
    }

    public void setArea(String area) {
        Area = area;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public String getTel() {
        return Tel;
    }

    public void setTel(String tel) {
        Tel = tel;
    }

    public String getQQ() {
        return QQ;
    }

    public void setQQ(String qQ) {
        QQ = qQ;
    }

    public String getBusinessTime() {
        return BusinessTime;
    }

    public void setBusinessTime(String businessTime) {
        BusinessTime = businessTime;
    }

    public String getBulletin() {
        return Bulletin;
    }

    public void setBulletin(String bulletin) {
        Bulletin = bulletin;
    }

    public String getShopInfo() {
        return ShopInfo;
    }

    public void setShopInfo(String shopInfo) {
        ShopInfo = shopInfo;
    }
}
