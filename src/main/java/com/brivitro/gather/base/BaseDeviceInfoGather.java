package com.brivitro.gather.base;

import android.content.Context;
import android.util.Log;

import com.brivitro.gather.listener.GatherStateObserver;

import java.util.HashMap;
import java.util.Map;

/**
 * Base for one collection item. Subclasses fill collectDataMap through put, and the bound observer
 * is told when collection ends.
 */
public abstract class BaseDeviceInfoGather {

    protected Context mContext;
    private boolean hasObserver;
    private GatherStateObserver mStateObserver;
    private volatile boolean failureReported;
    protected HashMap<String, Object> collectDataMap = new HashMap<>();

    public void setContext(Context mContext) {
        this.mContext = mContext;
    }
    /**
     * 绑定观察者
     *
     * @param observer
     * @return 当前收集项
     */
    public BaseDeviceInfoGather bindObserver(GatherStateObserver observer) {
        hasObserver = true;
        this.mStateObserver = observer;
        return this;
    }
    /**
     * 开始自动收集数据
     */
    public final void startCollectAutomatically() {
        // Collection runs on a pool thread, so the observer callbacks arrive on that thread.
        // Success is reported whenever doCollectAutomatically returns normally without having
        // reported a failure; if it throws, no callback is made.
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                failureReported = false;
                doCollectAutomatically();
                if (!failureReported) {
                    onCollectionSuccess();
                }

            }
        });
    }

    /*数据收集中*/

    protected abstract void doCollectAutomatically();


    protected final void onCollectionSuccess() {
        // Without a bound observer, the results stay only in collectDataMap.
        if (hasObserver) {
            mStateObserver.onCollectionSuccess(this);
        }
    }

    protected final void onCollectionFailure(String resultMsg) {
        failureReported = true;
        if (hasObserver) {
            mStateObserver.onCollectionFailure(this, resultMsg);
        }
    }
    protected void put(String key, Object value) {
        collectDataMap.put(key, value);
    }

    /**
     * Returns the live map itself, not a copy.
     */
    public Map<String, Object> getResult() {
        Log.d("MainActivity", "collectDataMap" + collectDataMap.size());
        return collectDataMap;
    }

}
