package com.zp365.zhnmshop;

import org.junit.rules.ExternalResource;

import shopserver.ShopServer;

/**
 * Starts the shop API stand-in (stubs/shopserver) in-process on a free loopback port with a fresh
 * store from its seed, and points http.proxyHost / http.proxyPort at it; stops it after the test.
 * Use: {@code @Rule public ShopServerRule server = new ShopServerRule();}
 */
public class ShopServerRule extends ExternalResource {
    private int port;

    @Override
    protected void before() throws Throwable {
        port = ShopServer.start(0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
    }

    @Override
    protected void after() {
        ShopServer.stop();
    }

    public int port() {
        return port;
    }

    /** The SMS code the server generated for a phone number (it also prints it to its log). */
    public String smsCode(String phone) {
        return ShopServer.smsCode(phone);
    }

    /** The payment provider's confirmation, which the app never gets: sub-order status 1 becomes 2. */
    public boolean confirmPayment(String subOrderId) {
        return ShopServer.confirmPayment(subOrderId);
    }
}
