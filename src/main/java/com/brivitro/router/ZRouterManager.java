/*
 * Keeps the URI-to-class tables for activities, fragments and handlers and resolves route requests
 * against them. init scans the app's dex for generated registrar classes, and each one calls back
 * into an inject method to fill a table. open strips the query from a URI to find the key and then
 * either launches an activity, with query values copied into the extras, or runs a new handler
 * instance. Lifecycle events from ZRouter maintain topActivity and JUMP_LIST, which pair each
 * launcher with the activity it started. callBack relies on this to reach the opener by
 * reflection.
 */
package com.brivitro.router;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import dalvik.system.DexFile;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ZRouterManager {

    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly constructed
     * instance.
     */
    private static volatile ZRouterManager instance;

    private ZRouterManager() {
    }

    public static ZRouterManager getInstance() {
        if (instance == null) {
            synchronized (ZRouterManager.class) {
                if (instance == null) {
                    instance = new ZRouterManager();
                }
            }
        }
        return instance;
    }

    private final Map<String, Class<? extends Activity>> ACTIVITY_LIST = new HashMap<>();
    private final Map<String, Class<?>> FRAGMENT_LIST = new HashMap<>();
    private final Map<String, Class<?>> HANDLER_LIST = new HashMap<>();
    /**
     * Maps a launching activity to the registered activity it started. Insertion order is kept,
     * and each launcher holds at most one entry, because a later launch from it replaces the
     * child.
     */
    private final Map<Activity, Activity> JUMP_LIST = new LinkedHashMap<>();


    private Context context;
    /**
     * Set to the launcher just before a start and consumed by the next onActivityCreated, so it
     * links only the first activity created afterwards.
     */
    private Activity currentActivity;
    private Activity topActivity;
    private GlobalRouterIntercept globalPageIntercept;

    private GlobalRouterFoundListener globalRouterFoundListener;

    public void init(Application application) {
        this.context = application;
        List<String> classNameList = getClassName();
        // A class that fails to load or instantiate is logged and skipped, so one bad registrar
        // does not stop the others.
        for (String className : classNameList) {
            try {
                Class<?> dynamicClass = Class.forName(className);
                if (IRouter.class.isAssignableFrom(dynamicClass)) {
                    IRouter router = (IRouter) dynamicClass.newInstance();
                    router.injectActivity();
                    RouterLog.d("Activity" + ":" + dynamicClass.getSimpleName() + " inject success");
                    // Interfaces are tested in a fixed order and continue stops after the first
                    // match, so a class registers through one interface only.
                    continue;
                }

                if (IRouterFragment.class.isAssignableFrom(dynamicClass)) {
                    IRouterFragment routerFragment = (IRouterFragment) dynamicClass.newInstance();
                    routerFragment.injectFragment();
                    RouterLog.d("Fragment" + ":" + dynamicClass.getSimpleName() + " inject success");
                    continue;
                }

                if (IRouterHandler.class.isAssignableFrom(dynamicClass)) {
                    IRouterHandler routerHandler = (IRouterHandler) dynamicClass.newInstance();
                    routerHandler.injectHandler();
                    RouterLog.d("Handler" + ":" + dynamicClass.getSimpleName() + " inject success");
                }
            } catch (Exception e) {
                RouterLog.e("initException:" + className + ":" + e.getMessage());
            }
        }
    }

    private List<String> getClassName() {
        List<String> className = new ArrayList<>();
        try {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), 0);
            String sourceDir = applicationInfo.sourceDir;

            // Reads class names from the APK at sourceDir; any failure here leaves the list empty,
            // and then no routes get registered.
            DexFile dexFile = new DexFile(sourceDir);
            try {
                Enumeration<String> dexEntries = dexFile.entries();

                while (dexEntries.hasMoreElements()) {
                    String entry = dexEntries.nextElement();
                    // A substring match, so any class whose name contains the router package is
                    // tried, including the framework's own classes; those that implement no
                    // registrar interface are ignored in init.
                    if (entry.contains("com.brivitro.router")) {
                        className.add(entry);
                    }
                }
            } finally {
                dexFile.close();
            }


        } catch (Exception e) {
            RouterLog.e("init scan classes:" + e.getMessage());
        }

        return className;
    }

    /**
     * 由生成的$$Router类调用注册
     */
    public void injectActivity(String uri, Class<? extends Activity> activity) {
        // Null arguments are ignored silently rather than stored.
        if (uri != null && activity != null) {
            RouterLog.d("injectActivity:" + "[" + uri + "]:" + activity.getSimpleName());
            ACTIVITY_LIST.put(uri, activity);
        }
    }

    public void injectFragment(String uri, Class<?> fragment) {
        if (uri != null && fragment != null) {
            RouterLog.d("injectFragment:" + "[" + uri + "]:" + fragment.getSimpleName());
            FRAGMENT_LIST.put(uri, fragment);
        }
    }

    public void injectHandler(String uri, Class<?> handler) {
        if (uri != null && handler != null) {
            RouterLog.d("injectHandler:" + "[" + uri + "]:" + handler.getSimpleName());
            HANDLER_LIST.put(uri, handler);
        }
    }

    public void setGlobalPageIntercept(GlobalRouterIntercept globalPageIntercept) {
        this.globalPageIntercept = globalPageIntercept;
    }

    public void setGlobalRouterFoundListener(GlobalRouterFoundListener globalRouterFoundListener) {
        this.globalRouterFoundListener = globalRouterFoundListener;
    }

    public boolean open(String uri, RouterCallback callback, Bundle extras, String... callbackMethods) {
        return open(uri, callback, null, extras, null, callbackMethods);
    }

    public boolean open(String uri, RouterCallback callback, Bundle extras, Bundle options, int[] animations, String... callbackMethods) {
        // Checked before any lookup, so the interceptor sees unknown URIs as well, and a consumed
        // request reports true without opening anything.
        if (globalPageIntercept != null && globalPageIntercept.onIntercept(topActivity, uri, extras)) return true;
        // A true from beforeOpen vetoes the request, and it is reported as false.
        if (callback != null && callback.beforeOpen(uri)) return false;
        Uri realUri = Uri.parse(uri);
        String realKey = realUri.getScheme() + "://" + realUri.getHost() + realUri.getPath();
        if (ACTIVITY_LIST.containsKey(realKey)) {
            // Activity routes win when the same key is also a handler.
            return openActivity(uri, realUri, realKey, extras, callback, options, animations, callbackMethods);
        } else if (HANDLER_LIST.containsKey(realKey)) {
            // Bundle extras are not forwarded to handlers; they receive only the query parameters.
            return openHandler(uri, realUri, realKey, null, callback);
        } else {
            // A per-call callback takes the not-found event instead of the global listener, never
            // both.
            if (callback != null) {
                callback.notFound(uri);
            } else if (globalRouterFoundListener != null) {
                globalRouterFoundListener.notFound(uri, extras);
            }
        }
        return false;
    }

    public boolean openHandlerMap(String uri, Map<String, Object> extParams, RouterCallback callback) {
        if (callback != null && callback.beforeOpen(uri)) return false;
        Uri realUri = Uri.parse(uri);
        String realKey = realUri.getScheme() + "://" + realUri.getHost() + realUri.getPath();
        if (HANDLER_LIST.containsKey(realKey)) {
            return openHandler(uri, realUri, realKey, extParams, callback);
        } else {
            if (callback != null) {
                callback.notFound(uri);
            }
        }
        return false;
    }

    private boolean openActivity(String uri, Uri realUri, String realKey, Bundle extras, RouterCallback callback, Bundle options, int[] animations, String... callbackMethods) {
        // Records the launcher so that addActivity can pair it with the activity this start
        // creates.
        currentActivity = topActivity;
        Class<? extends Activity> aClass = ACTIVITY_LIST.get(realKey);
        if (aClass == null) {
            RouterLog.e(realKey + "find class is null");
            return false;
        }
        Intent intent = new Intent().setClass(context, aClass);
        Bundle realBundle = new Bundle();
        if (extras != null) {
            // Copied first so that a query parameter with the same key overwrites the caller's
            // extra.
            realBundle.putAll(extras);
        }
        Set<String> queryParameterNames = realUri.getQueryParameterNames();
        for (String parame : queryParameterNames) {
            String queryParameter = realUri.getQueryParameter(parame);
            // Query values always arrive as strings, e.g. id=5 becomes the String "5", not an int.
            realBundle.putString(parame, queryParameter);
            RouterLog.d(aClass.getSimpleName() + " -> " + realKey + "," + "parame:" + parame + " -> " + queryParameter);
        }
        realBundle.putStringArray(ZRouter.ROUTER_CALL_BACK_METHODS_KEY, callbackMethods);
        intent.putExtras(realBundle);

        // Launching from an activity keeps the new screen in its task. The application context has
        // no task of its own, so every fallback adds FLAG_ACTIVITY_NEW_TASK.
        if (options != null && currentActivity != null) {
            currentActivity.startActivity(intent, options);
        } else if (animations != null && animations.length == 2) {
            if (currentActivity != null) {
                currentActivity.startActivity(intent);
                currentActivity.overridePendingTransition(animations[0], animations[1]);
            } else {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }

        // afterOpen receives the full URI here, whereas openHandler passes the stripped key.
        if (callback != null) callback.afterOpen(uri);
        return true;
    }

    private boolean openHandler(String uri, Uri realUri, String realKey, Map<String, Object> extParams, RouterCallback callback) {
        Class<?> aClass = HANDLER_LIST.get(realKey);
        try {
            // A new handler instance per request; a class that is not a ZTPRouterProtocol or has
            // no usable no-arg constructor ends in the catch and returns false.
            ZTPRouterProtocol handler = (ZTPRouterProtocol) aClass.newInstance();

            RouterRequest routerRequest = new RouterRequest();
            Map<String, String> params;
            Set<String> keys = realUri.getQueryParameterNames();
            params = new HashMap<>(keys.size());
            for (String key : keys) {
                params.put(key, realUri.getQueryParameter(key));
            }
            routerRequest.params = params;

            // Copied into a fresh map so the handler can change its extended params without
            // touching the caller's map.
            Map<String, Object> extendParams = new HashMap<>();
            if (extParams != null) {
                extendParams.putAll(extParams);
            }

            routerRequest.extParams = extendParams;
            routerRequest.path = uri;
            routerRequest.host = realUri.getHost();
            handler.onHandler(topActivity, routerRequest);
            if (callback != null) callback.afterOpen(realKey);
            return true;
        } catch (Exception e) {
            RouterLog.e("openHandler:" + realKey + ":" + e.getMessage());
            return false;
        }
    }

    /**
     * 回调处理
     */
    public boolean callBack(String callbackMethod, Object... args) {
        RouterLog.d("CallBackName:" + callbackMethod);
        Object callBackTo = getObjectKey();
        if (callBackTo != null) {
            Activity activity = (Activity) callBackTo;
            RouterLog.d("CallBack Activity find : " + activity.getClass().getSimpleName());
            // Below API 17 a finishing activity is skipped outright; from API 17 it is skipped
            // only when it is also destroyed.
            if (activity.isFinishing() && (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 || activity.isDestroyed())) {
                RouterLog.d("CallBack Activity is Finished or Destroyed");
            } else {
                // getMethods includes inherited public methods. A method must carry
                // RouterActivityCallBack and match the name exactly, and the first invocation that
                // succeeds ends the search. A failing overload is logged and the loop tries the
                // next match.
                Method[] methods = callBackTo.getClass().getMethods();
                for (Method method : methods) {
                    RouterActivityCallBack methodAnnotation = method.getAnnotation(RouterActivityCallBack.class);
                    if (methodAnnotation != null && TextUtils.equals(method.getName(), callbackMethod)) {
                        try {
                            if (args.length == 0) {
                                method.invoke(callBackTo);
                            } else {
                                // args is spread into the parameters, so their count and types
                                // must match the target method or invoke throws.
                                method.invoke(callBackTo, args);
                            }
                            RouterLog.d("CallBack Success !!!");
                            return true;
                        } catch (Exception e) {
                            RouterLog.e("method.invoke" + e.getMessage());
                        }
                    }
                }
            }
        }
        return false;
    }

    private Object getObjectKey() {
        Activity callBackTo = null;
        // Finds the key whose value is the resumed activity by identity, i.e. the activity that
        // opened the current screen.
        if (topActivity != null && JUMP_LIST.containsValue(topActivity)) {
            Set<Activity> keys = JUMP_LIST.keySet();
            for (Activity activityKey : keys) {
                Activity currentValue = JUMP_LIST.get(activityKey);
                if (currentValue == topActivity) {
                    callBackTo = activityKey;
                    break;
                }
            }
        }
        return callBackTo;
    }


    /**
     * 用于获取关系链
     */
    public void addActivity(Activity activity) {
        if (currentActivity != null) {
            // Only registered activity classes are linked. Either way the pending launcher is
            // cleared, so an unregistered first activity drops the link.
            if (ACTIVITY_LIST.containsValue(activity.getClass())) {
                JUMP_LIST.put(currentActivity, activity);
            }
            currentActivity = null;
        }
    }

    /**
     * 置顶
     */
    public void setTopActivity(Activity activity) {
        topActivity = activity;
    }

    /**
     * activity回收的时候，移除关系链
     */
    public void removeActivity(Activity activity) {
        currentActivity = null;
        // The iterator's remove is required here; removing through the map while iterating its key
        // set would throw ConcurrentModificationException.
        Iterator<Activity> iterator = JUMP_LIST.keySet().iterator();
        while (iterator.hasNext()) {
            Activity next = iterator.next();
            // Drops every link in which the destroyed activity is either the launcher or the
            // launched one.
            if (next == activity || JUMP_LIST.get(next) == activity) {
                iterator.remove();
            }
        }
    }


    public boolean isExist(String uri) {
        return ACTIVITY_LIST.containsKey(uri) || FRAGMENT_LIST.containsKey(uri) || HANDLER_LIST.containsKey(uri);
    }

    public <T> T findFragment(String uri, Bundle bundle) {
        Object fragment = null;
        if (FRAGMENT_LIST.containsKey(uri)) {
            Class<?> aClass = FRAGMENT_LIST.get(uri);
            try {
                fragment = aClass.newInstance();
                // Both the AndroidX and the platform Fragment types get the arguments; any other
                // class is returned without them.
                if (fragment instanceof Fragment && bundle != null) {
                    ((Fragment) fragment).setArguments(bundle);
                }
                if (fragment instanceof android.app.Fragment && bundle != null) {
                    ((android.app.Fragment) fragment).setArguments(bundle);
                }
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (java.lang.InstantiationException e) {
                e.printStackTrace();
            }
        }
        return (T) fragment;
    }
}
