package com.baidu.mapapi.map;

/**
 * Stand-in for the Baidu map SDK's marker image factory (the SDK is not served by any registry
 * here).
 */
public class BitmapDescriptorFactory {
    public static BitmapDescriptor fromResource(int resId) {
        return new BitmapDescriptor(resId);
    }
}
