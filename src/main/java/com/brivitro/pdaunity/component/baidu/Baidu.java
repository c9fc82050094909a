/*
 * Process-wide holder for one LocationService. init builds the service from a Context and returns
 * the holder for chaining, and the other methods forward to that service. startLocation and
 * stopLocation are skipped until init has run, but adding or removing a listener needs init to
 * have been called first.
 */
package com.brivitro.pdaunity.component.baidu;

import android.content.Context;

public class Baidu {

    private final static String TAG = "Baidu";
    /**
     * Created eagerly when the class loads, so getInstance needs no locking.
     */
    private static Baidu sInstance = new Baidu();
    private LocationService mLocationService;

    public static Baidu getInstance() {
        return sInstance;
    }

    /*
     * @Description 初始化定位服务
     */
    public Baidu init(Context context) {
        mLocationService = new LocationService(context);
        return this;
    }

    /*
     * @Description 开始定位
     */
    public void startLocation() {
        if (mLocationService != null) {
            mLocationService.startLocation();
        }
    }

    /*
     * @Description 停止定位
     */
    public void stopLocation() {
        if (mLocationService != null) {
            mLocationService.stopLocation();
        }
    }

    /*
     * @Description 添加定位监听器
     */
    public void addOnLocationListener(LocationService.OnLocationListener onLocationListener) {
        mLocationService.addOnLocationListener(onLocationListener);
    }

    /*
     * @Description 删除定位监听器
     */
    public void removeOnLocationListener(LocationService.OnLocationListener onLocationListener) {
        mLocationService.removeOnLocationListener(onLocationListener);
    }
}
