/*
 * Holds a new order ID, an order string and a payable amount. Each setter stores its value as
 * given and each getter returns it, with no checks and no conversion between the three.
 */
package com.zp365.zhnmshop.model;

public class PostPayModel {
    private String NewOrderID;
    private String OrderString;
    private double PayableAmount;

    public String getNewOrderID() {
        return NewOrderID;
    }

    public void setNewOrderID(String newOrderID) {
        NewOrderID = newOrderID;
    }

    public String getOrderString() {
        return OrderString;
    }

    public void setOrderString(String orderString) {
        OrderString = orderString;
    }

    public double getPayableAmount() {
        return PayableAmount;
    }

    public void setPayableAmount(double payableAmount) {
        PayableAmount = payableAmount;
    }
}
