/*
 * Reads device and network facts through Android system services: phone number, product name,
 * screen size and connection state. isNetworkAvailable returns false for a null context or when no
 * network is active. Otherwise it refreshes the shared AppInfo.netWorkdType through
 * checkAndSetNewWorkType before testing the active network. getNewWorkType computes the same kind
 * of code (4 mobile, 3 wifi, 0 none) without touching shared state.
 */
package com.zp365.zhnmshop.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

public class PhoneInfo {

	/**
	 * Returns the line number reported by TelephonyManager, which may be null or empty when the
	 * SIM does not expose it; a phone permission is required on Android.
	 */
	public static String getPhoneNum(Context context) {
        TelephonyManager telephonyMgr = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        return telephonyMgr.getLine1Number();
    }

    public static String getPhoneProduct() {
        return Build.PRODUCT;
    }

    /**
     * 判断当前网络是否连接
     *
     * @param context
     * @return
     */
    public static boolean isNetworkAvailable(Context context) {
        boolean result = false;

        if (context != null) {
            ConnectivityManager connectivity = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            // Checked first because getActiveNetworkInfo returns null when no network is active,
            // and the calls below dereference it.
            if(null==connectivity.getActiveNetworkInfo()){//当前网络信息可能为空
            	return false;
            }
            // Runs before the availability test, so AppInfo.netWorkdType is updated even when the
            // result turns out false.
            checkAndSetNewWorkType(context);
            try {
				result = (connectivity.getActiveNetworkInfo()
						.isAvailable() || connectivity
						.getActiveNetworkInfo().isConnected());
			} catch (Exception e) {
				result = connectivity.getActiveNetworkInfo()
						.isAvailable();
			}
        }
        return result;
    }
    public static void checkAndSetNewWorkType(Context mContext){
    	//检查网络类型 mobile wifi等
    	NetworkInfo.State mobileStatus = null; // 移动网络
        NetworkInfo.State wifiStatus = null;   // wifi
        ConnectivityManager conMan = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (conMan.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null) { // 检查是否移动网络
             mobileStatus = conMan.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState();
        }

        if (conMan.getNetworkInfo(ConnectivityManager.TYPE_WIFI) != null) { // 检查wifi
             wifiStatus = conMan.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
        }

        // Writes only when mobile info exists: 4 if mobile is connected or connecting; otherwise 3
        // if wifi info exists, whatever the wifi state. With no mobile info, as on a wifi-only
        // device, AppInfo.netWorkdType keeps its previous value.
        if (mobileStatus != null) {
             if (mobileStatus == NetworkInfo.State.CONNECTED || mobileStatus == NetworkInfo.State.CONNECTING) {
            	 AppInfo.netWorkdType=4;// 移动网络
             } else {
                 if (wifiStatus != null) {
                     if (wifiStatus == NetworkInfo.State.CONNECTED || wifiStatus == NetworkInfo.State.CONNECTING) {
                    	 AppInfo.netWorkdType=3;
                     } else {
                    	 AppInfo.netWorkdType=3;
                     }
                 }
             }
        }
    }
    /**
     * 获取屏幕宽度
     */
    public static int getScreenWidth(Context activity) {
    	 // Uses the resources' display metrics, which reflect the current orientation, so width
    	 // and height swap after rotation.
    	 DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
		return metrics.widthPixels;
    }

    /**
     * 获取屏幕高度
     */
    public static int getScreenHeight(Context activity) {
    	DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
		return metrics.heightPixels;
  }

    /**
     * 获取网络类型：4 移动网络，3 wifi，0 无连接
     *
     * @param context
     * @return
     */
    public static int getNewWorkType(Context context){
    	//检查网络类型 mobile wifi等
    	NetworkInfo.State mobileStatus = null; // 移动网络
        NetworkInfo.State wifiStatus = null;   // wifi
        int result=0;
        ConnectivityManager conMan = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (conMan.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null) { // 检查是否移动网络
             mobileStatus = conMan.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState();
        }

        if (conMan.getNetworkInfo(ConnectivityManager.TYPE_WIFI) != null) { // 检查wifi
             wifiStatus = conMan.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
        }

        // Mobile wins over wifi: with both connected the result is 4, with only wifi connecting it
        // is 3, and with neither it stays 0.
        if (mobileStatus != null && (mobileStatus == NetworkInfo.State.CONNECTED || mobileStatus == NetworkInfo.State.CONNECTING)) {
            result=4;// 移动网络
        } else if (wifiStatus != null && (wifiStatus == NetworkInfo.State.CONNECTED || wifiStatus == NetworkInfo.State.CONNECTING)) {
            result=3;// wifi
        }
        return result;
    }

}
