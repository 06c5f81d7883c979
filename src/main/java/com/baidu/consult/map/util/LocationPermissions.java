/*
 * Static helpers for a map screen to call before locating: check that a provider is on and, if
 * not, send the user to the system location settings; then check the permission and request it if
 * it is missing. The answer to the request comes back to the activity's onRequestPermissionsResult
 * with REQUEST_LOCATION as its code.
 */
package com.baidu.consult.map.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * Checks the map screens make before locating: the device's location service and the app's
 * location permission.
 */
public final class LocationPermissions {

    /**
     * Request code sent with the permission request; the host compares against it in its result
     * callback.
     */
    public static final int REQUEST_LOCATION = 1;

    private LocationPermissions() {
    }

    /** True when any location provider (GPS or network) is switched on. */
    public static boolean isLocationServiceEnabled(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return false;
        }
        return manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    /**
     * A grant of either fine or coarse location is enough, so this returns true when only coarse
     * is granted.
     */
    public static boolean hasLocationPermission(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(context,
                Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Asks for both permissions in one request; the call returns at once and the answer arrives
     * later.
     */
    public static void requestLocationPermission(Activity activity) {
        ActivityCompat.requestPermissions(activity, new String[]{
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION}, REQUEST_LOCATION);
    }

    /**
     * Opens the system location source screen; the context argument is not used.
     */
    public static Intent createLocationSettingsIntent(Context context) {
        return new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
    }
}
