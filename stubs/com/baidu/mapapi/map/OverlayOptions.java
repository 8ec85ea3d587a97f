package com.baidu.mapapi.map;

/**
 * Stand-in for the Baidu map SDK's overlay description (the SDK is not served by any registry
 * here): the common type of what can be added to a BaiduMap.
 */
public abstract class OverlayOptions {
}
