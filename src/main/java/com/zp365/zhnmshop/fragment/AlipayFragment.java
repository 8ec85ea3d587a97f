/*
 * A FragmentActivity subclass with no methods; it only declares two private int flags and four
 * public string constants for Alipay payment settings.
 */
package com.zp365.zhnmshop.fragment;

import android.support.v4.app.FragmentActivity;

public class AlipayFragment extends FragmentActivity{
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;
    public static final String PID = "";
    // 商户支付宝账号
    public static final String TARGET_ID = "";
    //商户私钥
    public static final String RSA_PRIVATE = "";
    //支付宝应用id
    public static final String APPID= "";

}
