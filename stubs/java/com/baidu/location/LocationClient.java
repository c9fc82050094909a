// Stand-in for the Baidu location SDK's client (com.baidu.location.LocationClient; a service SDK
// no registry serves, and its fixes come from the maker's servers). It takes its fixes from the
// system's LocationManager (the last known fix, then updates); coordinates stay as the system gives
// them. The address parts are those of the nearest place given by putPlace(...) (within 50 km),
// else the system's Geocoder's when one is present.
package com.baidu.location;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

@SuppressLint("MissingPermission")
public class LocationClient {

    private static final List<double[]> sPlaceAt = new CopyOnWriteArrayList<>();
    private static final List<String[]> sPlaceName = new CopyOnWriteArrayList<>();

    private final Context mContext;
    private final List<BDAbstractLocationListener> mListeners = new CopyOnWriteArrayList<>();
    private LocationClientOption mOption = new LocationClientOption();
    private boolean mStarted;

    private final LocationListener mSystemListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            deliver(location);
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
        mContext = context.getApplicationContext();
    }

    /** Adds a known place: its position and its province, city and district. */
    public static void putPlace(double latitude, double longitude, String province, String city, String district) {
        sPlaceAt.add(new double[]{latitude, longitude});
        sPlaceName.add(new String[]{province, city, district});
    }

    public void setLocOption(LocationClientOption option) {
        mOption = option;
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        mListeners.add(listener);
    }

    public void unRegisterLocationListener(BDAbstractLocationListener listener) {
        mListeners.remove(listener);
    }

    public boolean isStarted() {
        return mStarted;
    }

    public void start() {
        if (mStarted) {
            return;
        }
        LocationManager lm = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        if (lm == null) {
            return;
        }
        mStarted = true;
        try {
            Location last = null;
            for (String provider : lm.getProviders(true)) {
                if (!mOption.openGps && LocationManager.GPS_PROVIDER.equals(provider)) {
                    continue;
                }
                Location l = lm.getLastKnownLocation(provider);
                if (l != null && (last == null || l.getTime() > last.getTime())) {
                    last = l;
                }
                lm.requestLocationUpdates(provider, Math.max(1000, mOption.scanSpan), 0, mSystemListener, Looper.getMainLooper());
            }
            if (last != null) {
                // results arrive asynchronously, as the SDK's do
                final Location fix = last;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        deliver(fix);
                    }
                });
            }
        } catch (SecurityException e) {
            // no location permission: no fixes
        }
    }

    public void stop() {
        if (!mStarted) {
            return;
        }
        mStarted = false;
        LocationManager lm = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        if (lm != null) {
            lm.removeUpdates(mSystemListener);
        }
    }

    private void deliver(Location location) {
        if (!mStarted) {
            return;
        }
        BDLocation bd = new BDLocation();
        // The type comes only from the provider name, so any provider other than GPS, such as
        // network, fused or passive, is reported as a network fix; this stub never reports the
        // offline type or an error code, which the Baidu SDK does.
        bd.setLocType(LocationManager.GPS_PROVIDER.equals(location.getProvider())
                ? BDLocation.TypeGpsLocation : BDLocation.TypeNetWorkLocation);
        bd.setLatitude(location.getLatitude());
        bd.setLongitude(location.getLongitude());
        String[] place = nearestPlace(location);
        if (mOption.needAddress && place != null) {
            bd.setAddress(place[0], place[1], place[2]);
        } else if (mOption.needAddress && Geocoder.isPresent()) {
            try {
                List<Address> list = new Geocoder(mContext, Locale.CHINA)
                        .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                if (list != null && !list.isEmpty()) {
                    Address a = list.get(0);
                    bd.setAddress(a.getAdminArea(), a.getLocality(), a.getSubLocality());
                }
            } catch (Exception e) {
                // no address
            }
        }
        for (BDAbstractLocationListener listener : mListeners) {
            listener.onReceiveLocation(bd);
        }
        if (mOption.scanSpan < 1000) {
            stop();
        }
    }

    private static String[] nearestPlace(Location location) {
        String[] best = null;
        float bestDistance = 50000;
        float[] result = new float[1];
        for (int i = 0; i < sPlaceAt.size(); i++) {
            double[] at = sPlaceAt.get(i);
            Location.distanceBetween(location.getLatitude(), location.getLongitude(), at[0], at[1], result);
            if (result[0] <= bestDistance) {
                bestDistance = result[0];
                best = sPlaceName.get(i);
            }
        }
        return best;
    }
}
