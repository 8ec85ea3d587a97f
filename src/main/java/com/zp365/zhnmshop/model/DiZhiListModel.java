/*
 * Holds one shipping address as plain fields with accessors: the receiver and their numbers,
 * region names paired with their IDs, the detail address and post code, and Baidu-named
 * coordinates kept as text.
 */
package com.zp365.zhnmshop.model;

import java.io.Serializable;

/**
 * One shipping address. Serializable so that the address list can hand it to the edit screen.
 * IsDefaultAddr is 1 for the default address; the strings read null until set.
 */
public class DiZhiListModel implements Serializable {
    /**
     * Fixed by hand, so serialized copies keep matching this class across builds. Adding or
     * removing fields does not change it on its own.
     */
    private static final long serialVersionUID = 1L;
    private String AddrID;
    private String MemberID;
    private String Country;
    /**
     * Province, City and Area each pair with an ID field. Nothing here keeps a name and its ID in
     * step, so a caller changing one must set both.
     */
    private String Province;
    private String ProvinceID;
    private String City;
    private String CityID;
    private String Area;
    private String AreaID;
    private String DetailAddr;
    private String PostCode;
    private String ReceiverName;
    private String ReceiverMobileNo;
    private String ReceiverPhoneNo;
    /**
     * An int, not a boolean, and 0 until set. Compare it with 1 rather than testing it as true or
     * false.
     */
    private int IsDefaultAddr;
    private String ConfirmOrderID;
    /**
     * The coordinates are stored as text exactly as given; nothing here parses or checks them.
     */
    private String Lat_baidu;
    private String Lng_baidu;

    public String getAddrID() {
        return AddrID;
    }

    public void setAddrID(String addrID) {
        AddrID = addrID;
    }

    public void setMemberID(String memberID) {
        MemberID = memberID;
    }

    public void setCountry(String country) {
        Country = country;
    }

    public String getProvince() {
        return Province;
    }

    public void setProvince(String province) {
        Province = province;
    }

    public String getProvinceID() {
        return ProvinceID;
    }

    public void setProvinceID(String provinceID) {
        ProvinceID = provinceID;
    }

    public String getCity() {
        return City;
    }

    public void setCity(String city) {
        City = city;
    }

    public String getCityID() {
        return CityID;
    }

    public void setCityID(String cityID) {
        CityID = cityID;
    }

    public String getArea() {
        return Area;
    }

    public void setArea(String area) {
        Area = area;
    }

    public String getAreaID() {
        return AreaID;
    }

    public void setAreaID(String areaID) {
        AreaID = areaID;
    }

    public String getDetailAddr() {
        return DetailAddr;
    }

    public void setDetailAddr(String detailAddr) {
        DetailAddr = detailAddr;
    }

    public void setPostCode(String postCode) {
        PostCode = postCode;
    }

    public String getReceiverName() {
        return ReceiverName;
    }

    public void setReceiverName(String receiverName) {
        ReceiverName = receiverName;
    }

    public String getReceiverMobileNo() {
        return ReceiverMobileNo;
    }

    public void setReceiverMobileNo(String receiverMobileNo) {
        ReceiverMobileNo = receiverMobileNo;
    }

    public String getReceiverPhoneNo() {
        return ReceiverPhoneNo;
    }

    public void setReceiverPhoneNo(String receiverPhoneNo) {
        ReceiverPhoneNo = receiverPhoneNo;
    }

    /**
     * Named like a boolean getter, but it returns the raw int flag.
     */
    public int isDefaultAddr() {
        return IsDefaultAddr;
    }

    public void setDefaultAddr(int isDefaultAddr) {
        IsDefaultAddr = isDefaultAddr;
    }

    public void setConfirmOrderID(String confirmOrderID) {
        ConfirmOrderID = confirmOrderID;
    }

    public String getLat_baidu() {
        return Lat_baidu;
    }

    public void setLat_baidu(String lat_baidu) {
        Lat_baidu = lat_baidu;
    }

    public String getLng_baidu() {
        return Lng_baidu;
    }

    public void setLng_baidu(String lng_baidu) {
        Lng_baidu = lng_baidu;
    }
}
