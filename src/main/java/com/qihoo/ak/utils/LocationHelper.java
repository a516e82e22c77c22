/*
 * Keeps a device location in one eagerly created instance. Construction starts a background
 * HandlerThread and posts message 0, which requests updates from the gps, network and passive
 * providers with GpsLocationListener as the receiver. That listener stores the first fix in the
 * latitude and longitude strings. getLatitude and getLongitude prefer the first available
 * last-known location and fall back to those strings. A provider is used only if it is listed in
 * providerNames and enabled.
 */
package com.qihoo.ak.utils;

import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.qihoo.ak.lifecycle.AppContext;
import com.qihoo.ak.log.Logger2;

import java.util.ArrayList;
import java.util.List;

public final class LocationHelper {
    private static LocationHelper instance = new LocationHelper();
    /**
     * Only providers named in this list are ever requested or queried. When the list is empty,
     * getBestLocation returns null at once.
     */
    private static ArrayList<String> providerNames = new ArrayList<String>();
    /**
     * Static and package-private so GpsLocationListener can remove its updates; getLocationManager
     * fills it lazily.
     */
    static LocationManager locationManager;
    private HandlerThread locationThread = null;
    private Handler locationHandler = null;
    /**
     * These default strings are overwritten both by the listener and by the getters.
     */
    String latitude = "0.0";
    String longitude = "0.0";
    private float lastLatitudeValue = 0;
    private float lastLongitudeValue = 0;
    private long lastTimeMillis = 0;
    private double lastAccuracy = 0;
    /**
     * Instance field initializers run before the constructor body, so this listener exists before
     * the first request message is posted.
     */
    private LocationListener locationListener = new GpsLocationListener(this);

    private LocationHelper() {
        getLocationManager();
        initLocationThread();
        // Message 0 is handled on the location thread, so the constructor does not wait for the
        // providers.
        locationHandler.sendMessage(locationHandler.obtainMessage(0));
    }

    public static LocationHelper getInstance() {
        return instance;
    }

    static LocationManager getLocationManager() {
        if(locationManager == null) {
            locationManager = AppContext.getLocationManager();
        }

        return locationManager;
    }

    private void initLocationThread() {
        locationThread = new HandlerThread("locationThread");
        // Uncaught errors on the location thread go to LocationThreadExceptionHandler, which only
        // logs them.
        locationThread.setUncaughtExceptionHandler(new LocationThreadExceptionHandler(this));
        locationThread.start();
        locationHandler = new Handler(locationThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if(msg.what == 0) {
                    // gps and passive need fine permission. network is passed false, so it goes
                    // through hasLocationPermissions, which demands both fine and coarse.
                    requestUpdates("gps", true);
                    requestUpdates("network", false);
                    requestUpdates("passive", true);
                }
            }
        };
    }

    final void requestUpdates(String provider, boolean needFinePermission) {
        try {
            // A request is made only when the provider is listed, a LocationManager exists and the
            // provider is currently enabled.
            if(providerNames.contains(provider) && getLocationManager() != null) {
                List<String> providers = locationManager.getProviders(true);
                if(providers != null && providers.contains(provider)) {
                    if(needFinePermission) {
                        if(!hasFineLocationPermission("requestLocationUpdates " + provider)) {
                            return;
                        }
                    } else {
                        if(!hasLocationPermissions("requestLocationUpdates " + provider)) {
                            return;
                        }
                    }

                    // Asks for updates every 10000 ms with a 1 m minimum distance, delivered on
                    // the location thread's looper.
                    locationManager.requestLocationUpdates(provider, 10000L, 1.0F, locationListener, locationThread.getLooper());
                }
            }
        } catch (Throwable t) {
            Logger2.devError(t);
        }
    }

    public final String getLatitude() {
        // A last-known location overwrites the cached string; otherwise the listener's value or
        // the 0.0 default is returned.
        Location location = getBestLocation();
        if(location != null) {
            latitude = String.valueOf(location.getLatitude());
        }

        return latitude;
    }

    public final String getLongitude() {
        Location location = getBestLocation();
        if (location != null) {
            longitude = String.valueOf(location.getLongitude());
        }

        return longitude;
    }

    private Location getBestLocation() {
        Location loc = null;

        try {
            if(providerNames.size() == 0) {
                Logger2.devInfo("Are you set any location provider? Return null.");
                return null;
            } else {
                // Providers are tried in the order gps, network, passive, stopping at the first
                // non-null last-known location.
                if(providerNames.contains("gps")) {
                    loc = getLastKnownLocation("gps");
                }

                if(loc == null && providerNames.contains("network")) {
                    loc = getLastKnownLocation("network");
                }

                if(loc == null && providerNames.contains("passive")) {
                    loc = getLastKnownLocation("passive");
                }

                // With no last-known location anywhere, message 0 is posted again to request
                // updates, or the thread is rebuilt if no handler exists.
                if(loc == null) {
                    if(locationHandler == null) {
                        initLocationThread();
                    } else {
                        locationHandler.sendMessage(locationHandler.obtainMessage(0));
                    }
                }
            }
        } catch (Throwable t) {
            Logger2.devError(t);
        }
        return loc;
    }

    private static Location getLastKnownLocation(String provider) {
        Location loc = null;
        try {
            if(getLocationManager() != null) {
                // gps and passive need only the fine permission, while network requires both fine
                // and coarse. Any other provider name returns null.
                if("gps".equals(provider) || "passive".equals(provider)) {
                    if (hasFineLocationPermission("getLastKnownLocation")) {
                        loc = locationManager.getLastKnownLocation(provider);
                    }
                } else if ("network".equals(provider) && hasLocationPermissions("getLastKnownLocation")) {
                    loc = locationManager.getLastKnownLocation(provider);
                }
            }
        } catch (Throwable t) {
            Logger2.devError(t);
        }
        return loc;
    }

    private static boolean hasFineLocationPermission(String scope) {
        return AppContext.checkPermissions(scope, "android.permission.ACCESS_FINE_LOCATION");
    }

    static boolean hasLocationPermissions(String scope) {
        return AppContext.checkPermissions(scope, "android.permission.ACCESS_FINE_LOCATION")
                && AppContext.checkPermissions(scope, "android.permission.ACCESS_COARSE_LOCATION");
    }
}
