/*
 * Receives location fixes for LocationHelper. A non-null fix is written into the owner's latitude
 * and longitude strings. The listener then unregisters itself from the shared LocationManager, so
 * each registration delivers one callback. The other provider callbacks do nothing.
 */
package com.qihoo.ak.utils;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

import com.qihoo.ak.log.Logger2;

final class GpsLocationListener implements LocationListener {
    private LocationHelper owner;

    GpsLocationListener(LocationHelper owner) {
        this.owner = owner;
    }

    @Override
    public final void onLocationChanged(Location location) {
        if (location != null) {
            owner.latitude = String.valueOf(location.getLatitude());
            owner.longitude = String.valueOf(location.getLongitude());
        }

        try {
            // removeUpdates drops this listener for every provider it was registered with, and it
            // runs even when the fix was null. The check requires both fine and coarse permission.
            if(LocationHelper.hasLocationPermissions("removeUpdates") && LocationHelper.getLocationManager() != null) {
                LocationHelper.locationManager.removeUpdates(this);
            }
        } catch (Throwable t) {
            Logger2.devError(t);
        }
    }

    @Override
    public final void onProviderDisabled(String provider) {
    }

    @Override
    public final void onProviderEnabled(String provider) {
    }

    @Override
    public final void onStatusChanged(String provider, int status, Bundle extras) {
    }
}
