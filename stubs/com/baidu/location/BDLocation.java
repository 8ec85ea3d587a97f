package com.baidu.location;

import android.location.Location;

/**
 * Stand-in for the Baidu location SDK's fix (the SDK is not served by any registry here; a
 * location device is not rebuilt): the position that Android's LocationManager reported to a
 * LocationClient, as it gave it.
 */
public class BDLocation {
    /** A fix that the location server could not make; this stand-in never reports one. */
    public static final int TypeServerError = 2;
    private static final int TYPE_DEVICE = 1;

    private final Location location;

    public BDLocation(Location location) {
        this.location = location;
    }

    public double getLatitude() {
        return location.getLatitude();
    }

    public double getLongitude() {
        return location.getLongitude();
    }

    public int getLocType() {
        return TYPE_DEVICE;
    }
}
