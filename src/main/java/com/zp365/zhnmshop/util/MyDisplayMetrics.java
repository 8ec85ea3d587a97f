/*
 * Mutable holder of display size and density values, with no logic.
 */
package com.zp365.zhnmshop.util;

public class MyDisplayMetrics {
	public int displayHeight;

	public int displayWidth;

	public int heightPixels;
	public int widthPixels;

	public float density;
	public float scaledDensity;

}
