/*
 * Mutable holder for one list row: several text values, an isToday flag and an image path, each
 * with a plain getter and setter and no derived values.
 */
package com.zp365.zhnmshop.model;

public class DingDanListModel {
    private String dingdanNum;
    private String shangpinNum;
    /**
     * Text, not a number; this class never computes it from shangpinNum.
     */
    private String totolPrice;
    private String status;
    /**
     * Its accessors are getIsToday and setIsToday rather than an is-prefixed getter, and it reads
     * false until set.
     */
    private boolean isToday;
    private String  peisongTime;
    private String  shangpuName;
    /**
     * The only field given a starting value, so getImagePath returns a non-null String even before
     * setImagePath is called; every other String reads null until set.
     */
    private String  imagePath="";
    private String  dingdanTime;

    public void setImagePath(String imagePath){
        this.imagePath = imagePath;
    }
    public String getImagePath(){
        return this.imagePath;
    }

    public void setShangpuName(String shangpuName){
        this.shangpuName = shangpuName;
    }
    public String getShangpuName(){
        return this.shangpuName;
    }

    public void setPeisongTime(String peisongTime){
        this.peisongTime = peisongTime;
    }
    public String getPeisongTime(){
        return this.peisongTime;
    }

    public void setIsToday(boolean isToday){
        this.isToday = isToday;
    }
    public boolean getIsToday(){
        return this.isToday;
    }

    public void setStatus(String status){
        this.status = status;
    }
    public String getStatus(){
        return this.status;
    }
    public void setTotolPrice(String totolPrice){
        this.totolPrice = totolPrice;
    }
    public String getTotolPrice(){
        return this.totolPrice;
    }
    public void setShangpinNum(String shangpinNum){
        this.shangpinNum = shangpinNum;
    }
    public String getShangpinNum(){
        return this.shangpinNum;
    }
    public void setDingdanNum(String dingdanNum){
        this.dingdanNum = dingdanNum;
    }
    public String getDingdanNum(){
        return this.dingdanNum;
    }
    public void setDingdanTime(String dingdanTime){
        this.dingdanTime = dingdanTime;
    }
    public String getDingdanTime(){
        return this.dingdanTime;
    }


}
