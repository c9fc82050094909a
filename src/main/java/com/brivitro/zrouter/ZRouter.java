/*
 * Opens pages by class name and shares parameters between them. A lazily created singleton tracks
 * the resumed Activity through lifecycle callbacks registered in init. build returns a Builder
 * that collects parameters, and Builder.jump passes the route and its bundle to jump. jump loads
 * the class and checks it is an Activity. It then picks the tracked page or else the Application
 * as context, swaps in the new shared bundle, and starts the page on the main thread. Pages read
 * that bundle through getBundle and put results into it with with.
 */
package com.brivitro.zrouter;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * 页面路由：路由地址是目标页面的完整类名（见 RouterManifest）。
 * build(地址).with(key, value).jump() 打开页面；参数放在共享的 RouterBundle 中，
 * 打开的页面和返回后的页面都通过 getBundle() 读取，页面用 with(key, value) 回传结果。
 */
public class ZRouter {
    private static final String TAG = "ZRouter";

    /**
     * volatile so the double-checked creation in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile ZRouter mInstance;

    /**
     * Set only by init; jump falls back to it when no usable page is tracked.
     */
    private Application mApplication;
    /** 当前在前台的页面，由生命周期回调维护 */
    private Activity mTopActivity;
    /** 当前共享的参数，每次 jump 换成该次跳转的参数 */
    private RouterBundle mBundle = new RouterBundle();

    /**
     * Bound to the main looper, so a start posted here runs on the UI thread whichever thread
     * called jump.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public static ZRouter getInstance() {
        if (mInstance == null) {
            synchronized (ZRouter.class) {
                if (mInstance == null) {
                    mInstance = new ZRouter();
                }
            }
        }
        return mInstance;
    }

    /**
     * 记下Application并跟踪前台页面；同一个Application重复调用只生效一次
     */
    public synchronized void init(Application application) {
        // Compared by reference: calling init again with the same Application returns before
        // registering a second set of callbacks. A different Application resets the tracked page
        // and gets callbacks of its own.
        if (mApplication == application) {
            return;
        }
        mTopActivity = null;
        mApplication = application;
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                // The last resumed Activity counts as the top page; pausing or stopping does not
                // clear it.
                mTopActivity = activity;
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Cleared only when the destroyed Activity is the tracked one, so destroying a
                // page further back leaves the top page in place.
                if (mTopActivity == activity) {
                    mTopActivity = null;
                }
            }
        });
    }

    /**
     * 准备跳转到 route（完整类名）
     */
    public Builder build(String route) {
        return new Builder(route);
    }

    /**
     * 向当前共享参数中放入一个值，常用于把选择结果回传给上一个页面
     */
    public ZRouter with(String key, Object value) {
        // Writes into whatever bundle the last jump installed, with no copy. The page opened by
        // that jump and the page that started it see the same values.
        mBundle.put(key, value);
        return this;
    }

    public RouterBundle getBundle() {
        return mBundle;
    }

    /**
     * 打开页面：路由对应的类不存在或不是已注册的页面时只记录日志并返回false
     */
    boolean jump(final String route, RouterBundle bundle) {
        final Class<?> target;
        try {
            // Catching Throwable also covers class-loading errors such as linkage failures, not
            // only ClassNotFoundException, so any failure to load the route returns false.
            target = Class.forName(route);
        } catch (Throwable e) {
            Log.e(TAG, "路由不存在:" + route);
            return false;
        }
        if (!Activity.class.isAssignableFrom(target)) {
            Log.e(TAG, "路由不是页面:" + route);
            return false;
        }
        // A tracked page that is finishing is passed over in favour of the Application; if neither
        // is available, init was never called.
        final Context context = mTopActivity != null && !mTopActivity.isFinishing() ? mTopActivity : mApplication;
        if (context == null) {
            Log.e(TAG, "ZRouter未初始化:" + route);
            return false;
        }
        final Intent intent = new Intent(context, target);
        // Android requires FLAG_ACTIVITY_NEW_TASK to start an Activity from a non-Activity
        // context, so the flag is added only when falling back to the Application.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // The shared bundle is replaced before the start is tried, so it changes even if
        // startActivity later fails; earlier values are dropped, not merged.
        mBundle = bundle;
        if (Looper.myLooper() == Looper.getMainLooper()) {
            // On the main thread the start runs immediately and its real result is returned.
            return start(context, intent, route);
        }
        // 功能入口会在线程池中跳转，页面统一在主线程打开
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                start(context, intent, route);
            }
        });
        // Off the main thread, true only means the start was queued; a failure inside the posted
        // start is only logged.
        return true;
    }

    /**
     * Any Exception from startActivity, such as ActivityNotFoundException for a page missing from
     * the manifest, is logged and returned as false.
     */
    private boolean start(Context context, Intent intent, String route) {
        try {
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            Log.e(TAG, "打开页面失败:" + route + "," + e.getMessage());
            return false;
        }
    }

    /**
     * 一次跳转：带上参数后 jump
     */
    public static class Builder {
        private final String mRoute;
        /**
         * Each Builder starts with its own empty bundle, so values from an earlier jump are not
         * carried over unless setRouterBundle supplies them.
         */
        private RouterBundle mRouterBundle = new RouterBundle();

        Builder(String route) {
            mRoute = route;
        }

        public Builder with(String key, Object value) {
            mRouterBundle.put(key, value);
            return this;
        }

        /**
         * 用已有的参数（如当前共享参数）代替新参数
         */
        public Builder setRouterBundle(RouterBundle bundle) {
            // Keeps the given bundle object itself, so later with calls on this builder write into
            // it.
            mRouterBundle = bundle;
            return this;
        }

        public boolean jump() {
            return ZRouter.getInstance().jump(mRoute, mRouterBundle);
        }
    }
}
