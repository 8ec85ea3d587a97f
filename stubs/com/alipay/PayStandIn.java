package com.alipay;

import android.os.Looper;

/**
 * Stand-in for the payment provider's (Alipay) SDK pay call. It reaches no one and takes no money:
 * every call answers unpaid. Only a test in this package may set {@link #paid}.
 */
public class PayStandIn {

    static boolean paid = false;

    /**
     * Hands over the order string and answers whether it was paid. Like the SDK's pay call, it
     * must run off the main thread.
     */
    public static boolean pay(String orderString) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException("pay must not run on the main thread");
        }
        return paid;
    }
}
