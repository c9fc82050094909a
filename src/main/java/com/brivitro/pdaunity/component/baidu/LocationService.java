/*
 * Wraps one location client that is configured once in the constructor. Results are pushed to the
 * registered listeners from the client callback. No listener receives anything until startLocation
 * is called, and stopLocation halts the updates.
 */
package com.brivitro.pdaunity.component.baidu;

import android.content.Context;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 百度定位服务：持续定位，每次定位结果分发给所有监听器
 */
public class LocationService {

    private final LocationClient mClient;
    /**
     * Copy-on-write, so listeners can be added or removed while onReceiveLocation is iterating;
     * each pass walks a snapshot.
     */
    private final List<OnLocationListener> mListeners = new CopyOnWriteArrayList<>();

    private final BDAbstractLocationListener mLocationListener = new BDAbstractLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // A null fix is dropped and no listener is called.
            if (location == null) {
                return;
            }
            for (OnLocationListener listener : mListeners) {
                listener.location(location);
            }
        }
    };

    public LocationService(Context context) {
        // The application context keeps the client from holding an Activity.
        mClient = new LocationClient(context.getApplicationContext());
        LocationClientOption option = new LocationClientOption();
        option.setCoorType("bd09ll");
        // Asks for repeated fixes every 3000 ms instead of a single fix.
        option.setScanSpan(3000);
        option.setOpenGps(true);
        option.setIsNeedAddress(true);
        mClient.setLocOption(option);
        mClient.registerLocationListener(mLocationListener);
    }

    public void startLocation() {
        // Guarded by isStarted, so repeated start or stop calls do nothing.
        if (!mClient.isStarted()) {
            mClient.start();
        }
    }

    public void stopLocation() {
        if (mClient.isStarted()) {
            mClient.stop();
        }
    }

    public void addOnLocationListener(OnLocationListener listener) {
        // Null is ignored, and so is a listener already present by equals, so each listener is
        // called at most once per fix.
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void removeOnLocationListener(OnLocationListener listener) {
        // Removing a listener that is absent has no effect.
        mListeners.remove(listener);
    }

    public interface OnLocationListener {
        void location(BDLocation location);
    }
}
