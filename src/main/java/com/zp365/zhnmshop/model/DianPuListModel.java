/*
 * Mutable holder of an image path, type, orderNum and xiaoLiang as text, plus an int dianpuNum,
 * each with a plain getter and setter.
 */
package com.zp365.zhnmshop.model;

public class DianPuListModel {
    private String imagePath;
    private String type;
    /**
     * orderNum and xiaoLiang are Strings, so the caller must parse any number in them before doing
     * arithmetic.
     */
    private String orderNum;
    private String xiaoLiang;
    /**
     * The only numeric field; it reads 0 until set.
     */
    private int dianpuNum;

    public void setType(String type){
        this.type = type;
    }
    public String getType(){
        return this.type;
    }
    public void setOrderNum(String orderNum){
        this.orderNum = orderNum;
    }
    public String getOrderNum(){
        return this.orderNum;
    }
    public void setXiaoLiang(String xiaoLiang){
        this.xiaoLiang = xiaoLiang;
    }
    public String getXiaoLiang(){
        return this.xiaoLiang;
    }
    public void setImagePath(String imagePath){
        this.imagePath = imagePath;
    }
    public String getImagePath(){
        return this.imagePath;
    }
    public void setDianpuNum(int dianpuNum){
        this.dianpuNum = dianpuNum;
    }
    public int getDianpuNum(){
        return this.dianpuNum;
    }
}
