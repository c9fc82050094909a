/*
 * Singleton collector that writes the longitude and latitude of the newest last-known location
 * across enabled providers. It never requests a fresh fix, so the values can be old or absent.
 */
package com.brivitro.gather.api;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.brivitro.gather.base.BaseDeviceInfoGather;
import com.brivitro.gather.utils.PermissionsCheckUtils;

/**
 * 描述：获取设备最近一次定位的经纬度
 */
public class LocationInfoGather extends BaseDeviceInfoGather {

    public static final String LONGITUDE = "longitude";

    public static final String LATITUDE = "latitude";

    private static LocationInfoGather instance;

    private LocationInfoGather() {
    }

    public static LocationInfoGather getInstance() {
        if (instance == null) {
            synchronized (LocationInfoGather.class) {
                if (instance == null) {
                    instance = new LocationInfoGather();
                }
            }
        }
        return instance;
    }

    /**
     * Without the location permission or a known fix nothing is written.
     */
    @SuppressLint("MissingPermission")
    @Override
    protected void doCollectAutomatically() {
        // Collection proceeds when either fine or coarse permission is granted; only lacking both
        // aborts.
        if (PermissionsCheckUtils.lackPermissions(mContext, Manifest.permission.ACCESS_FINE_LOCATION)
                && PermissionsCheckUtils.lackPermissions(mContext, Manifest.permission.ACCESS_COARSE_LOCATION)) {
            return;
        }
        LocationManager lm = (LocationManager) mContext.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        if (lm == null) {
            return;
        }
        Location best = null;
        // getProviders(true) lists only enabled providers, and each one's cached fix is read
        // without waiting for updates.
        for (String provider : lm.getProviders(true)) {
            Location location = lm.getLastKnownLocation(provider);
            // Keeps the fix with the largest timestamp. Example: a gps fix at time 1000 and a
            // network fix at 2000 give the network fix.
            if (location != null && (best == null || location.getTime() > best.getTime())) {
                best = location;
            }
        }
        // Both coordinates are written together or not at all.
        if (best != null) {
            put(LONGITUDE, best.getLongitude());
            put(LATITUDE, best.getLatitude());
        }
    }
}
