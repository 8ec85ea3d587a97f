/*
 * Mutable holder for one order's top-level data: identifiers, creation time as text, total amount,
 * product count, status code, address IDs, a JSON string and Sign. Each field has a plain getter
 * and setter with no validation and no derived values, so unset Strings read null and numbers read
 * 0.
 */
package com.zp365.zhnmshop.model;

public class ConFirmBaseDataModel {
    private String ConfirmOrderID;
    private String OrderID;
    private String MemberID;
    private String CreateDt;
    /**
     * Not recomputed from ProductCount or any item data; it holds exactly the value the caller
     * set.
     */
    private double TotalAmount;
    private int ProductCount;
    /**
     * An int code that reads 0 until set; no range of values is enforced.
     */
    private int OrderStatus;
    /**
     * Separate from AddrID: setting one leaves the other unchanged.
     */
    private String ShippingAddrID;
    /**
     * Kept as an unparsed string; nothing here checks that it is valid JSON.
     */
    private String OrderShopsJson;
    private String Sign;
    private String AddrID;

    public String getOrderID() {
        return OrderID;
    }

    public void setOrderID(String orderID) {
        OrderID = orderID;
    }

    public String getMemberID() {
        return MemberID;
    }

    public void setMemberID(String memberID) {
        MemberID = memberID;
    }

    public String getCreateDt() {
        return CreateDt;
    }

    public void setCreateDt(String createDt) {
        CreateDt = createDt;
    }

    public double getTotalAmount() {
        return TotalAmount;
    }

    public void setTotalAmount(double totalAmount) {
        TotalAmount = totalAmount;
    }

    public int getProductCount() {
        return ProductCount;
    }

    public void setProductCount(int productCount) {
        ProductCount = productCount;
    }

    public int getOrderStatus() {
        return OrderStatus;
    }

    public void setOrderStatus(int orderStatus) {
        OrderStatus = orderStatus;
    }

    public String getShippingAddrID() {
        return ShippingAddrID;
    }

    public void setShippingAddrID(String shippingAddrID) {
        ShippingAddrID = shippingAddrID;
    }

    public String getOrderShopsJson() {
        return OrderShopsJson;
    }

    public void setOrderShopsJson(String orderShopsJson) {
        OrderShopsJson = orderShopsJson;
    }

    public String getSign() {
        return Sign;
    }

    public void setSign(String sign) {
        Sign = sign;
    }

    public String getAddrID() {
        return AddrID;
    }

    public void setAddrID(String addrID) {
        AddrID = addrID;
    }

    public String getConfirmOrderID() {
        return ConfirmOrderID;
    }

    public void setConfirmOrderID(String confirmOrderID) {
        ConfirmOrderID = confirmOrderID;
    }
}
