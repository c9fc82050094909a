/*
 * Derives app foreground and background from a count of started activities, kept inside one
 * lifecycle callback object registered on the application. Foreground fires when the count goes
 * from 0 to 1 and background when it returns to 0; each call to registerActivityLifecycleCallbacks
 * adds its own separate counter and callback.
 */
package com.brivitro.framework.push;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * 应用前后台监听: 第一个Activity启动时回调前台, 最后一个停止时回调后台
 */
class ProcessLifecycle {
    private static final ProcessLifecycle instance = new ProcessLifecycle();

    public interface AppCallback {
        void onAppForeground();

        void onAppBackground();
    }

    public static ProcessLifecycle getInstance() {
        return instance;
    }

    public void registerActivityLifecycleCallbacks(Application application, final AppCallback callback) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            // Counts only activities started after registration; it is a plain int because
            // lifecycle callbacks arrive on the main thread.
            private int mStarted;

            @Override
            public void onActivityStarted(Activity activity) {
                // The post-increment compares the old value, so only the 0-to-1 step fires;
                // starting B while A is still started moves 1 to 2 silently.
                if (mStarted++ == 0) {
                    callback.onAppForeground();
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
                // The guard keeps the count from going negative when a stop arrives without a
                // matching start, e.g. for an activity started before registration.
                if (mStarted > 0 && --mStarted == 0) {
                    callback.onAppBackground();
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }
}
