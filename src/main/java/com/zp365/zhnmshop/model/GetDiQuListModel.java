/*
 * Holds one region entry: its string ID and display name, plus its level, parent ID and sort
 * order.
 */
package com.zp365.zhnmshop.model;

/**
 * One region (province, city or district) in the region picker.
 */
public class GetDiQuListModel {
    /**
     * The ID is a string while PID is an int, so matching a child to its parent needs a
     * conversion.
     */
    private String AreaID;
    private String AreaName;
    private int AreaLevel;
    private int PID;
    private int Sorting;

    public String getAreaID() {
        return AreaID;
    }

    public void setAreaID(String areaID) {
        AreaID = areaID;
    }

    public String getAreaName() {
        return AreaName;
    }

    public void setAreaName(String areaName) {
        AreaName = areaName;
    }

    public void setAreaLevel(int areaLevel) {
        AreaLevel = areaLevel;
    }

    public void setPID(int pID) {
        PID = pID;
    }

    public void setSorting(int sorting) {
        Sorting = sorting;
    }
}
