package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK's client settings (the SDK is not served by any registry
 * here): the coordinate type asked for (kept only: the stand-in client passes on the device's
 * coordinates as they come), the interval between fixes in milliseconds (0 for a single fix) and
 * whether GPS may be used.
 */
public class LocationClientOption {
    String coorType;
    int scanSpan;
    boolean openGps;

    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }
}
