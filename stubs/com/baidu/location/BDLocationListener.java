package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK's listener (the SDK is not served by any registry here):
 * told of each fix that a started LocationClient gets.
 */
public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
