package com.baidu.mapapi.map;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.baidu.mapapi.SDKInitializer;

/**
 * Stand-in for the Baidu map SDK's marker image (the SDK is not served by any registry here): an
 * image resource of the app, decoded when asked for.
 */
public class BitmapDescriptor {
    private final int resId;

    BitmapDescriptor(int resId) {
        this.resId = resId;
    }

    public Bitmap getBitmap() {
        return BitmapFactory.decodeResource(SDKInitializer.getContext().getResources(), resId);
    }
}
