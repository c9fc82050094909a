/*
 * Static entry point to the router: it hooks the application's activity lifecycle into the
 * ZRouterManager singleton and forwards most calls to it. init must run before routing. It
 * registers callbacks so the manager learns which activity is resumed and which activity opened
 * which, and then it scans and registers routes. The open overloads differ only in which of
 * callback, bundle, options and animations they pass as null. callBack later invokes an annotated
 * method on the activity that opened the currently resumed one.
 */
package com.brivitro.router;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.Map;

public class ZRouter {

    /**
     * Keeps a second init call from registering the lifecycle callbacks twice or scanning classes
     * again; it is set after the first call whatever happens inside it.
     */
    private static boolean inited = false;

    public static void init(Application application){
        if (!inited){

            // Creation feeds the opener-to-opened link, resume records the activity used as
            // launcher and callback source, and destruction drops links so finished activities are
            // not kept in the map.
            application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle bundle) {
                    ZRouterManager.getInstance().addActivity(activity);
                }

                @Override
                public void onActivityStarted(Activity activity) {

                }

                @Override
                public void onActivityResumed(Activity activity) {
                    ZRouterManager.getInstance().setTopActivity(activity);
                }

                @Override
                public void onActivityPaused(Activity activity) {

                }

                @Override
                public void onActivityStopped(Activity activity) {

                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                    ZRouterManager.getInstance().removeActivity(activity);
                }
            });
            // Route registration needs the application as its context for the class scan and for
            // later launches.
            ZRouterManager.getInstance().init(application);
        }
        inited = true;
    }

    /**
     * Intent extra key under which the manager stores the callback method names passed to open.
     */
    public static final String ROUTER_CALL_BACK_METHODS_KEY = "ROUTER_CALL_BACK_METHODS_KEY";


    /**
     * Sets the flag on RouterLog directly instead of going through the manager.
     */
    public static void enableLog(boolean open) {
        RouterLog.debug = open;
    }


    /**
     * Returns false when the route is unknown. It returns true when the global interceptor
     * consumes the URI, even though nothing was opened then.
     */
    public static boolean open(String uri, String... methodNames) {
        return ZRouterManager.getInstance().open(uri, null, null, methodNames);
    }

    /**
     * 跳转页面
     * <p>
     * 传统Bundle传参
     * Activity 跳转结果回调
     */
    public static boolean open(String uri, Bundle bundle, String... methodNames) {
        return ZRouterManager.getInstance().open(uri, null, bundle, methodNames);
    }

    /**
     * 这里是为了跳转结果回调
     */
    public static boolean open(String uri, RouterCallback callback, String... methodNames) {
        return ZRouterManager.getInstance().open(uri, callback, null, methodNames);
    }

    /**
     * 传统Bundle传参
     */
    public static boolean open(String uri, RouterCallback callback, Bundle bundle, String... methodNames) {
        return ZRouterManager.getInstance().open(uri, callback, bundle, methodNames);
    }

    /**
     * 打开Handler，接受Map传参
     */
    public static boolean openHandlerMap(String uri, Map<String, Object> extParams) {
        // Only handler routes are looked up here, and the map reaches the handler as its extended
        // params; the global interceptor is not consulted.
        return ZRouterManager.getInstance().openHandlerMap(uri, extParams, null);
    }

    public static boolean openHandlerMap(String uri, Map<String, Object> extParams, RouterCallback callback) {
        return ZRouterManager.getInstance().openHandlerMap(uri, extParams, callback);
    }

    /**
     * 返回页面回调
     */
    public static boolean callBack(String methodName, Object... args) {
        // Targets the activity that launched the currently resumed one. Returns false when no such
        // link exists or no annotated method with that name could be invoked.
        return ZRouterManager.getInstance().callBack(methodName, args);
    }

    /**
     * 判断是否存在这个页面
     */
    public static boolean isExist(String uri) {
        // The URI must equal a registered key exactly, with any query string included.
        return ZRouterManager.getInstance().isExist(uri);
    }

    /**
     * 拿到这个Fragment
     */
    public static <T> T findFragment(String uri) {
        // Returns null when the URI is not registered or instantiation fails; the result type is
        // an unchecked cast chosen by the caller.
        return ZRouterManager.getInstance().findFragment(uri, null);
    }

    public static <T> T findFragment(String uri, Bundle bundle) {
        return ZRouterManager.getInstance().findFragment(uri, bundle);
    }

    /**
     * 设置一个全局的拦截器，拦截所有页面
     */
    public static void setGlobalPageIntercept(GlobalRouterIntercept intercept) {
        ZRouterManager.getInstance().setGlobalPageIntercept(intercept);
    }

    /**
     * 页面未找到时的全局监听
     */
    public static void setGlobalRouterFoundListener(GlobalRouterFoundListener listener) {
        ZRouterManager.getInstance().setGlobalRouterFoundListener(listener);
    }


    /********************************************以下是兼容老的API的，看不顺眼的直接忽略不影响使用新的API*/
    @Deprecated
    public static boolean open(String uri, Bundle addBundle, int[] animations, String... callbackMethods) {
        // Animations take effect only when the array has exactly two entries, passed as enter and
        // exit transitions to overridePendingTransition.
        return ZRouterManager.getInstance().open(uri, null, addBundle, null, animations, callbackMethods);
    }

    @Deprecated
    public static boolean open(String uri, RouterCallback callback, Bundle addBundle, Bundle options, int[] animations, String... callbackMethods) {
        // Options take priority over animations, but only when a launching activity is known.
        return ZRouterManager.getInstance().open(uri, callback, addBundle, options, animations, callbackMethods);
    }
    /********************************************以上是兼容老的API的，看不顺眼的直接忽略不影响使用新的API*/

}
