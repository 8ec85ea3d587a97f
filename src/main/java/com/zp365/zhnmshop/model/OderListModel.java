/*
 * Carries one order entry: its shop, delivery, amount, status, dates, receiver and address fields,
 * plus the ordered items. Each field is private and has a getter and setter that store or return
 * the value unchanged, except for the items. For the items, the setter turns a JSONArray into text
 * and the getter parses that text back on every call. The class can therefore use default Java
 * serialization while callers still work with JSONArray. No setter checks a value or links fields
 * to one another, so values such as the total amount and buy quantity stay exactly as set.
 */
package com.zp365.zhnmshop.model;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Every field is a String, int or double, so default serialization needs no other Serializable
 * types.
 */
public class OderListModel implements Serializable {
    private String SubOrderID;
    private String OrderID;
    private String ShopID;
    private String ShopName;
    private String Distribution;//配送方式
    private double DistributionPrice;
    private int BuyQuantity;
    private double TotalAmount;//实际支付金额
    private String Description;//备注
    private String Messages;//买家留言
    private int Status;
    /**
     * Dates are kept as the text given to the setter, and nothing here parses or checks their
     * format.
     */
    private String CreateDt;
    private String ShippingDt;//发货时间
    private String OrderItemObjs;//订单商品, kept as JSON text: JSONArray is not Serializable
    private String ShippingAddrID;//收货地址
    private String ShippingAddr;
    private String ReceiverName;
    private String ReceiverMobileNo;
    private String PostCode;
    private String ShopImagLogo;
    private String ShopTel;
    private String ShopSaleCount;

    public String getSubOrderID() {
        return SubOrderID;
    }

    public void setSubOrderID(String subOrderID) {
        SubOrderID = subOrderID;
    }

    public String getOrderID() {
        return OrderID;
    }

    public void setOrderID(String orderID) {
        OrderID = orderID;
    }

    public String getShopID() {
        return ShopID;
    }

    public void setShopID(String shopID) {
        ShopID = shopID;
    }

    public String getShopName() {
        return ShopName;
    }

    public void setShopName(String shopName) {
        ShopName = shopName;
    }

    public String getDistribution() {
        return Distribution;
    }

    public void setDistribution(String distribution) {
        Distribution = distribution;
    }

    public double getDistributionPrice() {
        return DistributionPrice;
    }

    public void setDistributionPrice(double distributionPrice) {
        DistributionPrice = distributionPrice;
    }

    public int getBuyQuantity() {
        return BuyQuantity;
    }

    public void setBuyQuantity(int buyQuantity) {
        BuyQuantity = buyQuantity;
    }

    public double getTotalAmount() {
        return TotalAmount;
    }

    public void setTotalAmount(double totalAmount) {
        TotalAmount = totalAmount;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public String getMessages() {
        return Messages;
    }

    public void setMessages(String messages) {
        Messages = messages;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        Status = status;
    }

    public String getCreateDt() {
        return CreateDt;
    }

    public void setCreateDt(String createDt) {
        CreateDt = createDt;
    }

    public String getShippingDt() {
        return ShippingDt;
    }

    public void setShippingDt(String shippingDt) {
        ShippingDt = shippingDt;
    }

    /**
     * Returns a new array parsed from the kept text, so edits by a caller don't change this model's items.
     */
    public JSONArray getOrderItemObjs() {
        try {
            // Null text returns null before any parsing. Otherwise each call builds a new array,
            // so after setting [{"id":1}], two calls give two distinct arrays with equal contents.
            return OrderItemObjs == null ? null : new JSONArray(OrderItemObjs);
        } catch (JSONException e) {
            // Text that fails to parse also yields null, the same result as unset items, so a null
            // return doesn't tell the two cases apart.
            return null;
        }
    }

    public void setOrderItemObjs(JSONArray orderItemObjs) {
        // The array is turned into text at once, so changes the caller makes to it afterwards are
        // not seen here. Passing null clears the items.
        OrderItemObjs = orderItemObjs == null ? null : orderItemObjs.toString();
    }

    public String getShippingAddrID() {
        return ShippingAddrID;
    }

    public void setShippingAddrID(String shippingAddrID) {
        ShippingAddrID = shippingAddrID;
    }

    public String getShippingAddr() {
        return ShippingAddr;
    }

    public void setShippingAddr(String shippingAddr) {
        ShippingAddr = shippingAddr;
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

    public String getPostCode() {
        return PostCode;
    }

    public void setPostCode(String postCode) {
        PostCode = postCode;
    }

    public String getShopImagLogo() {
        return ShopImagLogo;
    }

    public void setShopImagLogo(String shopImagLogo) {
        ShopImagLogo = shopImagLogo;
    }

    public String getShopTel() {
        return ShopTel;
    }

    public void setShopTel(String shopTel) {
        ShopTel = shopTel;
    }

    public String getShopSaleCount() {
        return ShopSaleCount;
    }

    public void setShopSaleCount(String shopSaleCount) {
        ShopSaleCount = shopSaleCount;
    }
}
