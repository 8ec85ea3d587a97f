package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;

/**
 * Stand-in for the Baidu location SDK's client (the SDK is not served by any registry here; a
 * location device is not rebuilt): while started, it asks Android's own LocationManager for fixes
 * (GPS when the option allows it, else the network provider) and hands each one, on the main
 * thread, to its listeners as a BDLocation. Coordinates are passed on as the device gives them;
 * no datum conversion is made.
 */
public class LocationClient {
    private final LocationManager manager;
    private final ArrayList<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final LocationListener deviceListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
                listener.onReceiveLocation(new BDLocation(location));
            }
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    public LocationClient(Context context) {
        manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public boolean isStarted() {
        return started;
    }

    public void start() {
        String provider = option.openGps ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER;
        try {
            if (option.scanSpan > 0) {
                manager.requestLocationUpdates(provider, option.scanSpan, 0, deviceListener, Looper.getMainLooper());
            } else {
                manager.requestSingleUpdate(provider, deviceListener, Looper.getMainLooper());
            }
            started = true;
        } catch (RuntimeException e) {
            // No such provider, or no location permission: the client stays stopped.
            Log.w("LocationClient", "start: " + e);
        }
    }

    public void stop() {
        manager.removeUpdates(deviceListener);
        started = false;
    }
}
