/*
 * Lazily created singleton that binds one TimeHandler to the tick, time-changed and
 * timezone-changed broadcasts through the IntentEvent base, and on any of them calls each
 * registered OnTimeCallback. Nothing is dispatched until init has set the context, added the
 * handlers and registered the receiver. Callbacks sit in one shared list guarded by its own lock.
 */
package com.brivitro.pdaunity.component.event.time;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.brivitro.pdaunity.component.event.IntentEvent;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 时间事件管理：监听系统时钟（每分钟一次）与系统时间、时区的修改，分发给已注册的回调
 */
public class TimeEventManager extends IntentEvent {
    private static final String TAG = "TimeEventManager";
    private static TimeEventManager mInstance;

    private final Collection<OnTimeCallback> mCallbacks = new ArrayList<>();

    public static TimeEventManager getInstance() {
        synchronized (TimeEventManager.class) {
            if (null == mInstance) {
                mInstance = new TimeEventManager();
            }
        }
        return mInstance;
    }

    public void init(Context context) {
        setContext(context);
        TimeHandler handler = new TimeHandler();
        addHandler(Intent.ACTION_TIME_TICK, handler);
        addHandler(Intent.ACTION_TIME_CHANGED, handler);
        addHandler(Intent.ACTION_TIMEZONE_CHANGED, handler);
        registerReceiver();
        Log.e(TAG, "TimeEventManager init.");
    }

    /**
     * 每次调用返回一个新的过滤器，调用方各自持有，互不影响
     */
    public TimeChangeFilter getTimeChangeFilter() {
        TimeChangeFilter filter = new TimeChangeFilter();
        // 先记下当前的分钟与日期，之后的查询才有比较的基准
        filter.hasMinuteChange();
        filter.hasDayChange();
        return filter;
    }

    public void registerCallback(OnTimeCallback callback) {
        synchronized (mCallbacks) {
            // Null and already-present callbacks are ignored, so registering twice still yields
            // one call per event.
            if (callback != null && !mCallbacks.contains(callback)) {
                mCallbacks.add(callback);
            }
        }
    }

    public void unregisterCallback(OnTimeCallback callback) {
        synchronized (mCallbacks) {
            mCallbacks.remove(callback);
        }
    }

    private void dispatchTimeTick() {
        // 复制一份再回调，回调里注销自己不会影响本次遍历
        List<OnTimeCallback> callbacks;
        synchronized (mCallbacks) {
            callbacks = new ArrayList<>(mCallbacks);
        }
        for (OnTimeCallback callback : callbacks) {
            callback.onTimeTick();
        }
    }

    /**
     * One handler serves all three actions and ignores the intent, so a tick, a clock change and a
     * timezone change are dispatched identically.
     */
    private class TimeHandler implements Handler {
        @Override
        public void onReceive(Context context, Intent intent) {
            dispatchTimeTick();
        }
    }
}
