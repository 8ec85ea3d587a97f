/*
 * Holds names of coordinate systems used with location calls, plus a fixed float array.
 */
package com.gartetix;

public class Utils {


	/* 常用的坐标系 */
	public static final String CoorType_BD09LL = "bd09ll";
	public static final String CoorType_BD09MC = "bd09";
	public static final String CoorType_GCJ02 = "gcj02";
	
	
	public static float[] EARTH_WEIGHT = { 0.1F, 0.2F, 0.4F, 0.6F, 0.8F };
}
