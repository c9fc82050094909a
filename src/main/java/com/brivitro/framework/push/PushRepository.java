/*
 * Client for the push server: each call builds a JSON body, sends it by POST to a path under the
 * server base URL, unwraps the success/result/message envelope, and converts result to the
 * requested type. Asynchronous calls run one at a time on a single worker thread and report
 * through ValueCallback on the main thread, while getToken runs post on the caller's thread. The
 * base URL is read from the system property on every request, so it can be set or changed after
 * construction.
 */
package com.brivitro.framework.push;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brivitro.framework.push.base.bean.GetMessage;
import com.brivitro.framework.push.base.bean.PushMessage;
import com.brivitro.framework.push.base.bean.PushRegister;
import com.brivitro.framework.push.base.bean.PushUnregister;
import com.brivitro.framework.push.base.bean.ReadMessage;
import com.brivitro.framework.push.base.bean.SetBadge;
import com.brivitro.framework.push.base.bean.mqtt.MqttTokenResp;
import com.brivitro.framework.push.base.bean.mqtt.RequestToken;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * z-push服务端接口: 注册/注销, 消息, 角标, 回执及mqtt连接token.
 * 服务地址取设置项(系统属性)pda.push.server, 例如 http://127.0.0.1:8080/ .
 * 服务端返回 {"success":true,"result":...,"message":"..."}; 回调在主线程执行, getToken在调用线程阻塞执行.
 */
public class PushRepository {
    public static final String SERVER_SETTING = "pda.push.server";
    private static final MediaType JSON_TYPE = MediaType.parse("application/json; charset=utf-8");

    public interface ValueCallback<T> {
        void onSuccess(T value);

        void onFailure(String errorMessage);
    }

    /**
     * Only written into the debug log line of each request; it does not change what is sent.
     */
    private final boolean isDebug;
    private final OkHttpClient mClient = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS)
            .build();
    /**
     * A single thread sends requests strictly in submission order, so a setBadge queued after
     * register is sent only after register has finished or failed.
     */
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public PushRepository(boolean isDebug) {
        this.isDebug = isDebug;
    }

    public void register(PushRegister pushRegister, ValueCallback<String> callback) {
        // Overwrites any appKey the caller set, changing the caller's object before it is sent.
        pushRegister.appKey = PushManager.APP_KEY;
        enqueue("push/register", pushRegister, String.class, callback);
    }

    public void unregister(PushUnregister pushUnregister, ValueCallback<Boolean> callback) {
        enqueue("push/unregister", pushUnregister, Boolean.class, callback);
    }

    public void readMessage(ReadMessage readMessage, ValueCallback<Boolean> callback) {
        enqueue("push/message/read", readMessage, Boolean.class, callback);
    }

    public void getMessage(final GetMessage getMessage, final ValueCallback<List<PushMessage>> callback) {
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Object result = post("push/message/list", getMessage);
                    // The result goes through a JSON string round trip so fastjson can bind each
                    // array element to PushMessage; a parse error lands in the failure branch.
                    deliver(callback, JSON.parseArray(JSON.toJSONString(result), PushMessage.class), null);
                } catch (Exception e) {
                    // String.valueOf turns a null exception message into the text "null", so
                    // deliver still takes the failure branch.
                    deliver(callback, null, String.valueOf(e.getMessage()));
                }
            }
        });
    }

    public void setBadge(SetBadge setBadge, ValueCallback<Boolean> callback) {
        enqueue("push/badge/set", setBadge, Boolean.class, callback);
    }

    public void getBadge(String registerId, ValueCallback<Integer> callback) {
        Map<String, Object> body = new HashMap<>();
        // The body is a map, so the server receives {"registerId": ...}.
        body.put("registerId", registerId);
        enqueue("push/badge/get", body, Integer.class, callback);
    }

    public void receiptMessage(String msgId, String brandTraceId, int receiptType, String pushBrand, ValueCallback<Boolean> callback) {
        Map<String, Object> body = new HashMap<>();
        body.put("msgId", msgId);
        body.put("brandTraceId", brandTraceId);
        body.put("receiptType", receiptType);
        body.put("pushBrand", pushBrand);
        enqueue("push/receipt", body, Boolean.class, callback);
    }

    /**
     * 同步获取mqtt连接信息, 失败时抛出异常
     */
    public MqttTokenResp getToken(RequestToken requestToken) throws IOException {
        // Runs on the calling thread and blocks up to the client timeouts, so it cannot be called
        // on the main thread.
        Object result = post("push/mqtt/token", requestToken);
        MqttTokenResp resp = JSON.parseObject(JSON.toJSONString(result), MqttTokenResp.class);
        // Only ip and token are checked; port, clientId and userId are not, so a missing port
        // arrives as 0.
        if (resp == null || TextUtils.isEmpty(resp.getIp()) || TextUtils.isEmpty(resp.getToken())) {
            throw new IOException("empty mqtt token");
        }
        return resp;
    }

    private <T> void enqueue(final String path, final Object body, final Class<T> type, final ValueCallback<T> callback) {
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Object result = post(path, body);
                    // The result is round-tripped through JSON text to coerce it into type, e.g.
                    // true becomes Boolean.TRUE and 5 becomes Integer 5; a null result skips
                    // parsing and calls onSuccess(null).
                    deliver(callback, result == null ? null : JSON.parseObject(JSON.toJSONString(result), type), null);
                } catch (Exception e) {
                    deliver(callback, null, String.valueOf(e.getMessage()));
                }
            }
        });
    }

    /**
     * A null callback only discards the outcome; the request has already been sent.
     */
    private <T> void deliver(final ValueCallback<T> callback, final T value, final String error) {
        if (callback == null) {
            return;
        }
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                // A null error means success even when value is null.
                if (error == null) {
                    callback.onSuccess(value);
                } else {
                    callback.onFailure(error);
                }
            }
        });
    }

    private Object post(String path, Object body) throws IOException {
        String server = System.getProperty(SERVER_SETTING);
        if (TextUtils.isEmpty(server)) {
            throw new IOException("push server not set (" + SERVER_SETTING + ")");
        }
        // A slash is added only when missing, so bases "srv" and "srv/" both give
        // "srv/push/register".
        String url = (server.endsWith("/") ? server : server + "/") + path;
        PushLog.d("PushRepository, post url=" + url + " debug=" + isDebug);
        Request request = new Request.Builder()
                .url(url)
                .header("appKey", String.valueOf(PushManager.APP_KEY))
                .post(RequestBody.create(JSON_TYPE, JSON.toJSONString(body)))
                .build();
        // try-with-resources closes the response, releasing the connection even when an exception
        // is thrown below.
        try (Response response = mClient.newCall(request).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                // A non-2xx status fails with its code, e.g. "http 500".
                throw new IOException("http " + response.code());
            }
            JSONObject json = JSON.parseObject(response.body().string());
            // getBooleanValue gives false when success is absent, so such an envelope counts as a
            // failure; a missing message leaves the exception message null.
            if (json == null || !json.getBooleanValue("success")) {
                throw new IOException(json == null ? "empty response" : json.getString("message"));
            }
            // Returns the raw result value, which can be a JSON object, array, primitive wrapper
            // or null.
            return json.get("result");
        }
    }
}
