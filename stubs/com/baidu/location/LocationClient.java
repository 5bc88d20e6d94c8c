/* Stand-in for the location service client (Baidu location SDK): hands on to Android's
 * LocationManager and delivers the device's fixes to its listeners, and the latest one again every
 * scan span. */
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

    private final Context context;
    private final LocationClientOption option;
    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Location latest = null;
    private boolean started = false;

    private final LocationListener providerListener = new LocationListener() {
        public void onLocationChanged(Location location) {
            deliver(location);
        }

        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        public void onProviderEnabled(String provider) {
        }

        public void onProviderDisabled(String provider) {
        }
    };

    private final Runnable repeat = new Runnable() {
        public void run() {
            if (latest != null) {
                deliver(latest);
            }
            handler.postDelayed(this, option.scanSpan);
        }
    };

    public LocationClient(Context context, LocationClientOption option) {
        this.context = context;
        this.option = option;
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    /**
     * Asks the enabled providers, GPS and network, for updates on the main looper, delivers the
     * newest last known fix, if any, and repeats the latest fix every scan span when it is above 0.
     */
    public void start() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location lastKnown = null;
        for (String provider : new String[] {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            if (manager.isProviderEnabled(provider)) {
                manager.requestLocationUpdates(provider, option.scanSpan, 0, providerListener, Looper.getMainLooper());
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (lastKnown == null || location.getTime() > lastKnown.getTime())) {
                    lastKnown = location;
                }
            }
        }
        started = true;
        if (lastKnown != null) {
            deliver(lastKnown);
        }
        if (option.scanSpan > 0) {
            handler.postDelayed(repeat, option.scanSpan);
        }
    }

    /** Stops the provider updates and the repeat; start asks for them again. */
    public void stop() {
        ((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).removeUpdates(providerListener);
        handler.removeCallbacks(repeat);
        started = false;
    }

    public boolean isStarted() {
        return started;
    }

    private void deliver(Location location) {
        latest = location;
        BDLocation fix = new BDLocation(location);
        for (BDLocationListener listener : listeners) {
            listener.onReceiveLocation(fix);
        }
    }
}
