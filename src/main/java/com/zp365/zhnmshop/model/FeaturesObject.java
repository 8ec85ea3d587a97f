/*
 * Mutable holder of PFVID, FeaturesID and a FeaturesValue string, with no checks.
 */
package com.zp365.zhnmshop.model;

public class FeaturesObject {
    private int PFVID;
    private int FeaturesID;
    private String FeaturesValue;

    public int getFeaturesID() {
        return FeaturesID;
    }

    public void setFeaturesID(int featuresID) {
        FeaturesID = featuresID;
    }

    public String getFeaturesValue() {
        return FeaturesValue;
    }

    public void setFeaturesValue(String featuresValue) {
        FeaturesValue = featuresValue;
    }

    public int getPFVID() {
        return PFVID;
    }

    /**
     * The parameter shadows the field, so this.PFVID is what stores the value.
     */
    public void setPFVID(int PFVID) {
        this.PFVID = PFVID;
    }
}
