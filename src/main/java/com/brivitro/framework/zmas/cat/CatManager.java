/*
 * Each add method builds a JSON event through event(), then add() keeps it only if its module bit
 * is enabled, logs it, queues it when a server is known and submits an upload. Uploads run one at
 * a time on a single-thread executor. Each upload snapshots the queue and removes the sent events
 * only on HTTP 200. Page timing pairs enterPage with leavePage by page name. init must run first,
 * since add discards every event while mConfig is null.
 */
package com.brivitro.framework.zmas.cat;

import android.app.Application;
import android.util.Log;

import com.brivitro.framework.zmas.cat.constants.ErrorLevelEnum;
import com.brivitro.framework.zmas.cat.constants.WSCatModel;
import com.brivitro.framework.zmas.config.ZMASConfig;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

/**
 * 监控事件的记录和上报: 每个事件带类型, 页面, 时间和参数(含全局参数和页面参数), 先入队列,
 * 再在后台线程 POST 到监控服务 {server}zmas/events; 失败的留在队列下次再报.
 * 监控服务地址取自系统属性 "zmas.server", 没有时用应用的主机设置 "pdaunity.host", 都没有时只记录不上报.
 * 未捕获的异常记为崩溃事件, 立即上报后交给原来的处理器.
 */
public class CatManager {
    private static final String TAG = "ZMAS";
    public static final String SERVER_PROPERTY = "zmas.server";
    /** 应用的主机设置, 没有单独配置监控服务时用它 */
    public static final String HOST_PROPERTY = "pdaunity.host";
    /**
     * Created lazily under the class lock in getInstance.
     */
    private static CatManager sInstance;

    /**
     * Events waiting for upload, guarded by their own monitor and cleared only after a successful
     * POST.
     */
    private final List<JSONObject> mQueue = new ArrayList<>();
    /**
     * One worker thread, so uploads never overlap and run in submission order.
     */
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();
    /**
     * Entry timestamps in milliseconds keyed by page name.
     */
    private final Map<String, Long> mPageEnterTime = new HashMap<>();
    /**
     * Per-page args set by updateArgs, merged into every event for that page.
     */
    private final Map<String, Map<String, Object>> mPageArgs = new HashMap<>();
    /**
     * Global params copied into every event; setExtraParams replaces the map instead of changing
     * it.
     */
    private Map<String, Object> mExtraParams = new HashMap<>();
    private ZMASConfig mConfig;
    /**
     * Base URL ending in "/", or null when neither property is set.
     */
    private String mServer;

    public static synchronized CatManager getInstance() {
        if (sInstance == null) {
            sInstance = new CatManager();
        }
        return sInstance;
    }

    /**
     * Resolves the server address and, when the crash module is on, installs a crash handler that
     * wraps the previous default handler.
     */
    public void init(Application application, ZMASConfig config) {
        mConfig = config;
        mServer = System.getProperty(SERVER_PROPERTY);
        // A missing or blank server property falls back to the host property.
        if (mServer == null || mServer.trim().isEmpty()) {
            mServer = System.getProperty(HOST_PROPERTY);
        }
        if (mServer != null) {
            mServer = mServer.trim();
            // The address is normalized to a trailing slash so paths can be appended directly; "
            // host:8080 " becomes "host:8080/".
            if (!mServer.endsWith("/")) {
                mServer += "/";
            }
        }
        if (config.hasModule(ZMASConfig.MODULE_CRASH)) {
            // Captured before replacement so the earlier handler still runs after the crash event
            // is sent.
            final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
                StringWriter trace = new StringWriter();
                e.printStackTrace(new PrintWriter(trace));
                Map<String, Object> params = new HashMap<>();
                params.put("thread", thread.getName());
                // The stack trace becomes the msg field, and the crashing thread's name goes into
                // params.
                addCrashEvent(null, trace.toString(), params);
                try {
                    // Waits up to 3 seconds for the upload on the executor thread; a timeout or
                    // failure is ignored so the previous handler always gets the exception.
                    flush().get(3, TimeUnit.SECONDS);
                } catch (Exception ignored) {
                }
                if (previous != null) {
                    previous.uncaughtException(thread, e);
                }
            });
        }
    }

    /**
     * 监控服务地址(以 / 结尾), 没有配置时为 null
     */
    public String getServer() {
        return mServer;
    }

    public void enterPage(Object page) {
        synchronized (mPageEnterTime) {
            // Re-entering the same page overwrites the earlier entry time.
            mPageEnterTime.put(pageName(page), System.currentTimeMillis());
        }
    }

    public void leavePage(Object page) {
        Long enter;
        synchronized (mPageEnterTime) {
            enter = mPageEnterTime.remove(pageName(page));
        }
        // Removing the entry means a second leave for the same page reports 0. Example: enter at
        // 1000 ms and leave at 4500 ms gives a duration of 3500.
        long duration = enter == null ? 0 : System.currentTimeMillis() - enter;
        addPageEvent(page, pageName(page), null, duration, null);
    }

    public void addPageEvent(Object page, String name, String refer, long duration, Map<String, Object> params) {
        // Page events are kept only when MODULE_PAGE is enabled.
        JSONObject e = event("page", page, params);
        put(e, "name", name);
        put(e, "refer", refer);
        put(e, "duration", duration);
        add(e, ZMASConfig.MODULE_PAGE);
    }

    public void addEvent(Object page, String eventId, String name, String target, Map<String, Object> params) {
        // User events fall under MODULE_EVENT; null fields are written as JSON null rather than
        // left out.
        JSONObject e = event("event", page, params);
        put(e, "eventId", eventId);
        put(e, "name", name);
        put(e, "target", target);
        add(e, ZMASConfig.MODULE_EVENT);
    }

    public void addCustomEvent(Object page, String eventId, String category, String action, Map<String, Object> params) {
        // Custom events carry category and action instead of name and target.
        JSONObject e = event("custom", page, params);
        put(e, "eventId", eventId);
        put(e, "category", category);
        put(e, "action", action);
        add(e, ZMASConfig.MODULE_EVENT);
    }

    public void addTrackEvent(Object page, String eventId, String category, String name, String action, Map<String, Object> params) {
        // Track events carry category, name and action together.
        JSONObject e = event("track", page, params);
        put(e, "eventId", eventId);
        put(e, "category", category);
        put(e, "name", name);
        put(e, "action", action);
        add(e, ZMASConfig.MODULE_EVENT);
    }

    public void startDuration(String eventId, long duration) {
        // No page is given, so only global params and any args stored under a null page key are
        // merged.
        JSONObject e = event("startDuration", null, null);
        put(e, "eventId", eventId);
        put(e, "duration", duration);
        add(e, ZMASConfig.MODULE_PERFORMANCE);
    }

    public void usageDuration(String eventId, long duration) {
        // The duration is recorded as given; no timing is done here.
        JSONObject e = event("usageDuration", null, null);
        put(e, "eventId", eventId);
        put(e, "duration", duration);
        add(e, ZMASConfig.MODULE_PERFORMANCE);
    }

    public void addCrashEvent(String page, String msg, Map<String, Object> params) {
        // The crash handler calls this with a null page; the event counts under MODULE_CRASH.
        JSONObject e = event("crash", page, params);
        put(e, "msg", msg);
        add(e, ZMASConfig.MODULE_CRASH);
    }

    public void addCpuEvent(String page, float cpu, Map<String, Object> params) {
        performance("cpu", page, cpu, params);
    }

    public void addFpsEvent(String page, float fps, Map<String, Object> params) {
        performance("fps", page, fps, params);
    }

    public void addMemoryEvent(String page, float memory, Map<String, Object> params) {
        performance("memory", page, memory, params);
    }

    /**
     * Shared by the cpu, fps and memory events: the type names the metric and value holds the
     * reading, under MODULE_PERFORMANCE.
     */
    private void performance(String type, String page, float value, Map<String, Object> params) {
        JSONObject e = event(type, page, params);
        put(e, "value", value);
        add(e, ZMASConfig.MODULE_PERFORMANCE);
    }

    public void addWebSocketEvent(String page, String eventId, WSCatModel model) {
        JSONObject e = event("webSocket", page, null);
        put(e, "eventId", eventId);
        // A null model still yields an event with only eventId; otherwise all four fields are
        // copied, and unset strings become JSON null.
        if (model != null) {
            put(e, "url", model.url);
            put(e, "status", model.status);
            put(e, "duration", model.duration);
            put(e, "message", model.message);
        }
        add(e, ZMASConfig.MODULE_EVENT);
    }

    public void addH5ErrorEvent(String page, String errorMsg, ErrorLevelEnum level, Map<String, Object> params) {
        error("h5Error", page, errorMsg, level, params);
    }

    public void addRNErrorEvent(String page, String errorMsg, ErrorLevelEnum level, Map<String, Object> params) {
        error("rnError", page, errorMsg, level, params);
    }

    /**
     * H5 and RN errors share this path and count under MODULE_CRASH, so turning off that module
     * drops them too. The level is stored by enum name, so WARN becomes "WARN".
     */
    private void error(String type, String page, String errorMsg, ErrorLevelEnum level, Map<String, Object> params) {
        JSONObject e = event(type, page, params);
        put(e, "msg", errorMsg);
        put(e, "level", level == null ? null : level.name());
        add(e, ZMASConfig.MODULE_CRASH);
    }

    public void addPortalEvent(String eventId, String name, String target, Map<String, Object> params) {
        // Portal events have no page, so only global params, args stored under a null page and the
        // given params apply.
        JSONObject e = event("portal", null, params);
        put(e, "eventId", eventId);
        put(e, "name", name);
        put(e, "target", target);
        add(e, ZMASConfig.MODULE_EVENT);
    }

    public void setExtraParams(Map<String, Object> params) {
        // The map is copied, so later changes the caller makes do not reach events; null clears
        // the global params.
        mExtraParams = params == null ? new HashMap<>() : new HashMap<>(params);
    }

    public void updateArgs(Object page, String name, String target, Map<String, Object> params) {
        updateArgs(page, name, null, target, params);
    }

    public void updateArgs(Object page, String name, String category, String target, Map<String, Object> params) {
        // Replaces any args already stored for the page instead of merging with them. name,
        // category and target override same-named keys in params, and any that are null are left
        // out.
        Map<String, Object> args = new HashMap<>();
        if (params != null) {
            args.putAll(params);
        }
        if (name != null) {
            args.put("name", name);
        }
        if (category != null) {
            args.put("category", category);
        }
        if (target != null) {
            args.put("target", target);
        }
        synchronized (mPageArgs) {
            mPageArgs.put(pageName(page), args);
        }
    }

    public void clearArgs(Object page) {
        // Later events for this page carry only global and per-call params.
        synchronized (mPageArgs) {
            mPageArgs.remove(pageName(page));
        }
    }

    /**
     * 上报队列中的事件
     */
    public Future<?> flush() {
        // The Future completes when this upload ends, whether it sent events, failed or found
        // nothing to send.
        return mExecutor.submit(this::upload);
    }

    private static String pageName(Object page) {
        if (page == null) {
            return null;
        }
        // Strings are used as given, and any other object is named by its runtime class, so two
        // instances of one class share timing and args.
        return page instanceof String ? (String) page : page.getClass().getName();
    }

    private JSONObject event(String type, Object page, Map<String, Object> params) {
        JSONObject e = new JSONObject();
        put(e, "type", type);
        put(e, "page", pageName(page));
        // The timestamp is taken when the event is built, not when it is uploaded.
        put(e, "time", System.currentTimeMillis());
        // The merge order sets precedence: global params, then page args, then call params.
        // Example: extra {a:1}, page args {a:2,b:2} and params {b:3} give {a:2,b:3}.
        Map<String, Object> all = new HashMap<>(mExtraParams);
        synchronized (mPageArgs) {
            Map<String, Object> args = mPageArgs.get(pageName(page));
            if (args != null) {
                all.putAll(args);
            }
        }
        if (params != null) {
            all.putAll(params);
        }
        put(e, "params", new JSONObject(all));
        return e;
    }

    private void add(JSONObject e, int module) {
        // Events are dropped while init has not run or the module bit is off.
        if (mConfig == null || !mConfig.hasModule(module)) {
            return;
        }
        if (mConfig.isEnableLog()) {
            Log.d(TAG, e.toString());
        }
        // Without a server the event is only logged and never queued, so nothing builds up.
        if (mServer == null) {
            return;
        }
        synchronized (mQueue) {
            mQueue.add(e);
        }
        // Each accepted event triggers an upload. Because every run sends the whole queue, a later
        // run may find it already empty.
        flush();
    }

    private void upload() {
        List<JSONObject> events;
        synchronized (mQueue) {
            if (mQueue.isEmpty() || mServer == null) {
                return;
            }
            // The queue is copied under the lock so events added during the POST wait for the next
            // upload.
            events = new ArrayList<>(mQueue);
        }
        try {
            JSONObject body = new JSONObject();
            body.put("appKey", mConfig.getAppKey());
            body.put("environment", mConfig.getEnvironment());
            body.put("events", new JSONArray(events));
            HttpURLConnection connection = (HttpURLConnection) new URL(mServer + "zmas/events").openConnection();
            int code;
            try {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.toString().getBytes("UTF-8"));
                }
                // getResponseCode completes the exchange; the finally block disconnects even when
                // writing the body fails.
                code = connection.getResponseCode();
            } finally {
                connection.disconnect();
            }
            // Only status 200 clears the sent events, and any other code or exception leaves them
            // queued for the next flush. removeAll matches the sent objects themselves, so events
            // queued in the meantime stay.
            if (code == HttpURLConnection.HTTP_OK) {
                synchronized (mQueue) {
                    mQueue.removeAll(events);
                }
            }
        } catch (Exception e) {
            if (mConfig.isEnableLog()) {
                Log.d(TAG, "上报失败: " + e.getMessage());
            }
        }
    }

    private static void put(JSONObject o, String key, Object value) {
        try {
            // Null is mapped to JSONObject.NULL so the key is still present; a failing put is
            // skipped, leaving that key out.
            o.put(key, value == null ? JSONObject.NULL : value);
        } catch (Exception ignored) {
        }
    }
}
