/*
 * Holds the display data of one goods card: image, name, two prices, sales count, product and shop
 * IDs, a hot flag and a link.
 */
package com.zp365.zhnmshop.model;

/**
 * One goods card in a list. ImagePath starts as "" so a card without a picture can be told
 * apart; the other strings read null until set.
 */
public class ShangPinListModel {
    private String ImagePath = "";
    private String Name;
    /**
     * Both prices and the sales count are kept as strings as given, so any arithmetic or sorting
     * on them needs parsing first.
     */
    private String Price;
    private String salePrice;
    private String xiaoLiang;
    private String ProductID;
    private String ShopID;
    /**
     * False by default, and it can only be written through setIsHot.
     */
    private boolean isHot;
    private String Url;

    public String getImagePath() {
        return ImagePath;
    }

    public void setImagePath(String imagePath) {
        ImagePath = imagePath;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getPrice() {
        return Price;
    }

    public void setPrice(String price) {
        Price = price;
    }

    public String getsalePrice() {
        return salePrice;
    }

    public void setsalePrice(String salePrice) {
        this.salePrice = salePrice;
    }

    public String getxiaoLiang() {
        return xiaoLiang;
    }

    public void setxiaoLiang(String xiaoLiang) {
        this.xiaoLiang = xiaoLiang;
    }

    public String getProductID() {
        return ProductID;
    }

    public void setProductID(String productID) {
        ProductID = productID;
    }

    public String getShopID() {
        return ShopID;
    }

    public void setShopID(String shopID) {
        ShopID = shopID;
    }

    public void setIsHot(boolean isHot) {
        this.isHot = isHot;
    }

    public void setUrl(String url) {
        Url = url;
    }
}
