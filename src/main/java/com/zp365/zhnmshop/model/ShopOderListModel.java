package com.zp365.zhnmshop.model;

import java.util.ArrayList;

/**
 * Holds one sub-order with its receiver and shipping address, the buyer's message, the total, the
 * creation time, the status and its items as ShopOderItemListModel objects. Scalar fields are
 * stored and returned unchanged. The item list starts empty and is handed out as the live list, so
 * callers fill it through the getter or replace it with the setter.
 */
public class ShopOderListModel {
    /// 收货地址
    private String ShippingAddrID;

    /// 收货地址
    private String ShippingAddr;

    /// 收货联系人
    private String ReceiverName;

    /// 收货联系手机号
    private String ReceiverMobileNo;


    //买家留言
    private String Messages;
    //总额
    private double TotalAmount;
    //订单创建时间
    private double CreateDt;
    //子订单ID
    private String SubOrderID;
    //订单状态
    private int Status;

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

    public String getMessages() {
        return Messages;
    }

    public void setMessages(String messages) {
        Messages = messages;
    }

    public double getTotalAmount() {
        return TotalAmount;
    }

    public void setTotalAmount(double totalAmount) {
        TotalAmount = totalAmount;
    }

    public double getCreateDt() {
        return CreateDt;
    }

    public void setCreateDt(double createDt) {
        CreateDt = createDt;
    }

    public String getSubOrderID() {
        return SubOrderID;
    }

    public void setSubOrderID(String subOrderID) {
        SubOrderID = subOrderID;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        Status = status;
    }

    /**
     * Starts as an empty list, so the getter never returns null unless the setter was given null.
     */
    private ArrayList<ShopOderItemListModel> subOrderItemList = new ArrayList<>();

    public ArrayList<ShopOderItemListModel> getSubOrderItemList() {
        // Returns the stored list itself, not a copy, so adding to the result adds to this
        // sub-order.
        return subOrderItemList;
    }

    public void setSubOrderItemList(ArrayList<ShopOderItemListModel> subOrderItemList) {
        // Keeps the caller's list by reference, so later changes to that list show up here.
        this.subOrderItemList = subOrderItemList;
    }
}
