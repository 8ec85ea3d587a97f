/*
 * Mutable holder for one shop's part of a confirmed order: shop data, counts and amounts, a
 * message, a delivery choice with its fee, and the list of ConFirmOderItemModel lines. Values are
 * only stored and returned; nothing is summed or checked.
 */
package com.zp365.zhnmshop.model;

import java.util.ArrayList;

public class ConFirmOderListModel {

    private String SubOrderID; //子订单id
    /**
     * A String, like ConFirmOderItemModel.ShopID; nothing checks that the items belong to this
     * shop.
     */
    private String ShopID; //店铺Id
    private String ShopLogo; //店铺Logo
    private String Tel; //店铺电话
    private int SaleCount; //经营量
    private String ShopName; //店铺名称
    /**
     * Not derived from ConfirmOrderItems: two items with a Quantity of 3 each leave this at
     * whatever was set, not at 6.
     */
    private int ProductCount; //商品总数量
    private double TotalAmount; //商品合计价格
    private String Messages; //消息
    private String Distribution;//配送方式
    /**
     * Kept apart from TotalAmount; this class never adds the fee to it.
     */
    private double DistributionPrice; //快递费用
    /**
     * Null until set; the getter returns this same list, so adding or removing items through it
     * changes this model.
     */
    private ArrayList<ConFirmOderItemModel> ConfirmOrderItems; //商品列表

    public String getSubOrderID() {
        return SubOrderID;
    }

    public void setSubOrderID(String subOrderID) {
        SubOrderID = subOrderID;
    }

    public String getShopID() {
        return ShopID;
    }

    public void setShopID(String shopID) {
        ShopID = shopID;
    }

    public String getShopLogo() {
        return ShopLogo;
    }

    public void setShopLogo(String shopLogo) {
        ShopLogo = shopLogo;
    }

    public String getTel() {
        return Tel;
    }

    public void setTel(String tel) {
        Tel = tel;
    }

    public int getSaleCount() {
        return SaleCount;
    }

    public void setSaleCount(int saleCount) {
        SaleCount = saleCount;
    }

    public String getShopName() {
        return ShopName;
    }

    public void setShopName(String shopName) {
        ShopName = shopName;
    }

    public int getProductCount() {
        return ProductCount;
    }

    public void setProductCount(int productCount) {
        ProductCount = productCount;
    }

    public double getTotalAmount() {
        return TotalAmount;
    }

    public void setTotalAmount(double totalAmount) {
        TotalAmount = totalAmount;
    }

    public String getMessages() {
        return Messages;
    }

    public void setMessages(String messages) {
        Messages = messages;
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

    public ArrayList<ConFirmOderItemModel> getConfirmOrderItems() {
        return ConfirmOrderItems;
    }

    /**
     * Stores the caller's list itself, so any later change the caller makes to that list shows up
     * here.
     */
    public void setConfirmOrderItems(ArrayList<ConFirmOderItemModel> confirmOrderItems) {
        ConfirmOrderItems = confirmOrderItems;
    }
}
