/*
 * Groups the details of a shop authentication: farmer and category IDs, a member ID, area and
 * address text, a shop name and a phone number. Each field has a getter and setter that store and
 * return the value unchanged. Nothing checks one field against another.
 */
package com.zp365.zhnmshop.model;

public class ShopAuthenticationModel {
    private int FarmerID;
    private int CatID;
    /**
     * Area is free text, while the province, city and region levels each have their own int ID.
     * The class does not keep them in step, and an ID that was never set reads as 0.
     */
    private String Area;
    private int Province_AreaID;
    private int City_AreaID;
    private int Region_AreaID;
    private String MemberID;
    private String Address;
    private String ShopName;
    private String Tel;

    public int getFarmerID() {
        return FarmerID;
    }

    public void setFarmerID(int farmerID) {
        FarmerID = farmerID;
    }

    public int getCatID() {
        return CatID;
    }

    public void setCatID(int catID) {
        CatID = catID;
    }

    public String getArea() {
        return Area;
    }

    public void setArea(String area) {
        Area = area;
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

    public String getMemberID() {
        return MemberID;
    }

    public void setMemberID(String memberID) {
        MemberID = memberID;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public String getShopName() {
        return ShopName;
    }

    public void setShopName(String shopName) {
        ShopName = shopName;
    }

    public String getTel() {
        return Tel;
    }

    public void setTel(String tel) {
        Tel = tel;
    }
}
