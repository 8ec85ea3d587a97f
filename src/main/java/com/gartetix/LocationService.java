package com.gartetix;

import android.content.Context;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * The app's one location client, held by MyApplication. Screens register a listener, choose an
 * option and start it; every fix goes to the registered listeners until stop.
 */
public class LocationService {
    private LocationClient client;
    private LocationClientOption mOption;

    public LocationService(Context context) {
        client = new LocationClient(context);
        mOption = getDefaultLocationClientOption();
        client.setLocOption(mOption);
    }

    public boolean registerListener(BDLocationListener listener) {
        if (listener == null) {
            return false;
        }
        client.registerLocationListener(listener);
        return true;
    }

    public void unregisterListener(BDLocationListener listener) {
        if (listener != null) {
            client.unRegisterLocationListener(listener);
        }
    }

    /**
     * Uses this option from the next start on; a started client is stopped first. Returns false,
     * changing nothing, for a null option.
     */
    public boolean setLocationOption(LocationClientOption option) {
        if (option == null) {
            return false;
        }
        if (client.isStarted()) {
            client.stop();
        }
        mOption = option;
        client.setLocOption(option);
        return true;
    }

    /** The option in use. */
    public LocationClientOption getOption() {
        return mOption;
    }

    /**
     * Baidu latitude/longitude (what the farmer list and the map take), a fix every 3 seconds,
     * GPS allowed.
     */
    public LocationClientOption getDefaultLocationClientOption() {
        LocationClientOption option = new LocationClientOption();
        option.setCoorType(Utils.CoorType_BD09LL);
        option.setScanSpan(3000);
        option.setOpenGps(true);
        return option;
    }

    public void start() {
        if (!client.isStarted()) {
            client.start();
        }
    }

    public void stop() {
        if (client.isStarted()) {
            client.stop();
        }
    }
}
