/*
 * Mutable holder for one farmer record: name and contact fields, a booth number, timestamps as
 * text, a deleted flag, an ID, info, logo, address, URL prefix, a coordinate pair, two further
 * string fields and two int values. Every field is read and written through a plain accessor pair,
 * with no checks and no derived values.
 */
package com.zp365.zhnmshop.model;

public class FarmerListModel {

    private String FarmerName;//农户名称
    private String Tel;//电话
    private String Manager;//经办人
    private String ManagerPhone;//经办人电话
    private String BoothNumber;//支部编号
    /**
     * CreateTime and UpdateTime are text; nothing here parses or orders them.
     */
    private String CreateTime;//创建时间
    private String UpdateTime;//更新时间
    /**
     * Exposed as isDeleted() and setDeleted() rather than through the field's own name; it reads
     * false until set.
     */
    private boolean IsDeleted;//是否删除
    private int FarmerID;//农户ID
    private String FarmerInfo;//农户信息
    private String Logo;//Logo
    private String Address;//地址
    private String UrlPrefix;//地址前缀
    /**
     * The coordinates are kept as Strings, so a caller must parse them before any distance
     * calculation.
     */
    private String Lng_baidu;//经度
    private String Lat_baidu;//纬度
    /**
     * s_Shops and nmsc_FarmerStaffs are held as plain Strings; this class gives them no structure.
     */
    private String s_Shops;
    private String nmsc_FarmerStaffs;
    /**
     * A plain int that reads 0 until set; no range is enforced.
     */
    private int SendScope;
    /**
     * Set by the caller, not derived from Lat_baidu and Lng_baidu: changing the coordinates leaves
     * Distance unchanged.
     */
    private int Distance;

    public String getFarmerName() {
        return FarmerName;
    }

    /**
     * The parameter has the same name as the field, so this. is required; without it the parameter
     * would be assigned to itself and the field would stay null.
     */
    public void setFarmerName(String FarmerName) {
        this.FarmerName = FarmerName;
    }

    public String getAddress() {
        return Address;
    }

    /**
     * Here the parameter name differs from the field, so no this. is needed.
     */
    public void setAddress(String address) {
        Address = address;
    }

    public int getFarmerID() {
        return FarmerID;
    }

    public void setFarmerID(int farmerID) {
        FarmerID = farmerID;
    }

    public String getLogo() {
        return Logo;
    }

    public void setLogo(String logo) {
        Logo = logo;
    }

    public String getLng_baidu() {
        return Lng_baidu;
    }

    public void setLng_baidu(String lng_baidu) {
        Lng_baidu = lng_baidu;
    }

    public String getLat_baidu() {
        return Lat_baidu;
    }

    public void setLat_baidu(String lat_baidu) {
        Lat_baidu = lat_baidu;
    }

    public String getTel() {
        return Tel;
    }

    public void setTel(String Tel) {
        this.Tel = Tel;
    }

    public String getManager() {
        return Manager;
    }

    public void setManager(String Manager) {
        this.Manager = Manager;
    }

    public String getManagerPhone() {
        return ManagerPhone;
    }

    public void setManagerPhone(String ManagerPhone) {
        this.ManagerPhone = ManagerPhone;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String CreateTime) {
        this.CreateTime = CreateTime;
    }

    public String getUpdateTime() {
        return UpdateTime;
    }

    public void setUpdateTime(String UpdateTime) {
        this.UpdateTime = UpdateTime;
    }

    public boolean isDeleted() {
        return IsDeleted;
    }

    public void setDeleted(boolean deleted) {
        IsDeleted = deleted;
    }

    public String getFarmerInfo() {
        return FarmerInfo;
    }

    public void setFarmerInfo(String FarmerInfo) {
        this.FarmerInfo = FarmerInfo;
    }

    public String getBoothNumber() {
        return BoothNumber;
    }

    public void setBoothNumber(String BoothNumber) {
        this.BoothNumber = BoothNumber;
    }

    public String getUrlPrefix() {
        return UrlPrefix;
    }

    public void setUrlPrefix(String UrlPrefix) {
        this.UrlPrefix = UrlPrefix;
    }

    public int getDistance() {
        return Distance;
    }

    public void setDistance(int Distance) {
        this.Distance = Distance;
    }

    public String getS_Shops() {
        return s_Shops;
    }

    public void setS_Shops(String s_Shops) {
        this.s_Shops = s_Shops;
    }

    public String getNmsc_FarmerStaffs() {
        return nmsc_FarmerStaffs;
    }

    public void setNmsc_FarmerStaffs(String nmsc_FarmerStaffs) {
        this.nmsc_FarmerStaffs = nmsc_FarmerStaffs;
    }

    public int getSendScope() {
        return SendScope;
    }

    public void setSendScope(int sendScope) {
        this.SendScope = sendScope;
    }

}
