package com.baidu.mapapi.map;

/**
 * Stand-in for the Baidu map SDK's point of interest (the SDK is not served by any registry here).
 * The app uses it as a type only; this map shows no points of interest.
 */
public class MapPoi {
}
