/*
 * Mutable holder of six text values for one list row (image path, name, price, sale price, total
 * price and count); nothing is parsed or computed.
 */
package com.zp365.zhnmshop.model;

public class DingDanDetailListModel {
    private String imagePath;
    private String textName;
    private String textPrice;
    private String textSalePrice;
    /**
     * Not computed: a textPrice of "3" and a textNum of "2" leave textTotolPrice null until
     * setTextTotolPrice is called.
     */
    private String textTotolPrice;
    /**
     * A String like the prices, so the caller has to parse it before any arithmetic.
     */
    private String textNum;

    public void setImagePath(String imagePath){
        this.imagePath = imagePath;
    }
    public String getImagePath(){
        return this.imagePath;
    }
    public void setTextName(String textName){
        this.textName = textName;
    }
    public String getTextName(){
        return this.textName;
    }
    public void setTextPrice(String textPrice){
        this.textPrice = textPrice;
    }
    public String getTextPrice(){
        return this.textPrice;
    }
    public void setTextSalePrice(String textSalePrice){
        this.textSalePrice = textSalePrice;
    }
    public String getTextSalePrice(){
        return this.textSalePrice;
    }
    public void setTextTotolPrice(String textTotolPrice){
        this.textTotolPrice = textTotolPrice;
    }
    public String getTextTotolPrice(){
        return this.textTotolPrice;
    }
    public void setTextNum(String textNum){
        this.textNum = textNum;
    }
    public String getTextNum(){
        return this.textNum;
    }

}
