/*
 * Records HTTP traffic as type-8 entries through MyLogger. Asynchronous calls are timed around the
 * callback's onResponse, whose second argument supplies the raw OkHttp response. Synchronous calls
 * take two steps: onSyncResponse stores each successful okhttp Response in a map keyed by URL, and
 * onSync, wrapped around execute(Call), looks that URL up after proceeding, logs the stored
 * response and removes the entry. Bodies are rendered as text, or replaced by a marker when their
 * declared length exceeds 1000 bytes.
 */
package com.brivitro.lib.aspectj.collection.aop;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.brivitro.lib.aspectj.collection.log.MyLogger;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;

import okio.Buffer;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.After;
import org.aspectj.lang.annotation.Around;

import retrofit2.Call;

/**
 * <p>设备上网日志采集</p>
 *
 */
@Deprecated
public class OldHttpAOP {

    private final String TAG = "AspectJ-Http";
    /**
     * 临时存储同步请求
     */
    private HashMap<String, Response> syncHttpCollections;
    /**
     * 当前收集的请求URL
     */
    private String collectionUrl = "";
    /**
     * 请求的Charset
     */
    private Charset charset = Charset.forName("UTF-8");

    /**
     * 异步请求收集
     */
    @Around("execution(* com.brivitro.pdaunity.component.http.callback.SimpleCallback.onResponse(..))")
    public void onAsyn(ProceedingJoinPoint joinPoint) throws Throwable {
        try {

            // The timer brackets only proceed(), so the cost is the time the callback body itself
            // takes.
            long time = System.currentTimeMillis();

            joinPoint.proceed();//执行
            long cost = System.currentTimeMillis() - time;
            //获取请求的方法、URL、请求参数、返回参数
            Response response = ((retrofit2.Response<?>) joinPoint.getArgs()[1]).raw();
            Request request = response.request();
            //8: 网络请求日志
            MyLogger.log(8, null, null, null, getContent(true, cost, request.method(), request.url().toString(), getRequestStr(request), getResponseStr(response)));

        } catch (Exception e) {
            // Failures are printed and rethrown, so the advised code still sees the same
            // exception.
            e.printStackTrace();
            throw e;
        } catch (Throwable e) {
            e.printStackTrace();
            throw e;
        }

    }

    @Around("execution(* com.brivitro.pdaunity.component.http.response.SupportResponse.execute(retrofit2.Call))")
    public void onSync(ProceedingJoinPoint joinPoint) throws Throwable {
        try {

            // onSyncResponse writes into this map without creating it, so it depends on onSync
            // having run at least once.
            if (syncHttpCollections == null) {
                syncHttpCollections = new HashMap<>();
            }

            long time = System.currentTimeMillis();

            joinPoint.proceed();//执行
            //获取sync的URL
            Call call = (Call) joinPoint.getArgs()[0];
            String url = call.request().url().toString();

            // A match exists only if onSyncResponse stored a response under this exact URL string;
            // otherwise nothing is logged.
            for (String s : syncHttpCollections.keySet()) {
                if (s.equals(url)) {
                    collectionUrl = url;
                    //8: 网络请求日志
                    MyLogger.log(8, null, null, null, getContent(false, System.currentTimeMillis() - time, call.request().method(), url, getRequestStr(call.request()), getResponseStr(syncHttpCollections.get(url))));
                    break;
                }
            }

            // Dropping the entry after logging stops a later call to the same URL from reusing a
            // stale response, and resetting collectionUrl lets the next call start empty.
            if (!TextUtils.isEmpty(collectionUrl)) {
                syncHttpCollections.remove(collectionUrl);
                collectionUrl = "";
            }


        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        } catch (Throwable e) {
            e.printStackTrace();
            throw e;
        }

    }

    @After("execution(* com.brivitro.pdaunity.component.http.response.SupportResponse.executeSuccess(retrofit2.Response))")
    public void onSyncResponse(JoinPoint joinPoint) {
        try {
            //获取URL
            Response response = (Response) joinPoint.getArgs()[0];
            String url = response.request().url().toString();
            // Responses for the same URL overwrite each other, so only the latest one waits for
            // onSync.
            syncHttpCollections.put(url, response);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * <p>获取RequestBody</p>
     */
    private String getRequestStr(Request request) {
        try {
            if (request.body() == null) {
                return "";
            }
            // contentLength() is -1 when the length is unknown, which passes this check, so such a
            // body is read in full.
            if (request.body().contentLength() > 1000) {
                return "数据超长,放弃采集";
            } else {
                Buffer buffer = new Buffer();
                request.body().writeTo(buffer);
                MediaType mediaType = request.body().contentType();
                if (mediaType != null) {
                    // The charset field is shared state that is overwritten only when a content
                    // type is present, so a request without one is decoded with whatever charset
                    // an earlier request left, UTF-8 at first.
                    charset = mediaType.charset(Charset.forName("UTF-8"));
                }
                return buffer.readString(charset);
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * <p>获取ResponseBody</p>
     */
    private String getResponseStr(Response response) {

        try {
            if (response.body().contentLength() > 1000) {
                return "数据超长,放弃采集";
            } else {
                // peekBody copies up to 1 MiB into a separate body, leaving the original
                // unconsumed for the caller.
                return response.peekBody(1024 * 1024).string();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * <p>获取采集的日志内容</p>
     */
    private String getContent(boolean isAsync, long time, String method, String url, String requestBody, String responseBody) {

        // Example: async, 120 ms, GET, empty request body gives "Asyn,耗时: 120ms、 GET、 Url: " then
        // the URL, "、 RequestBody: 、 ResponseBody: " and the response text.
        StringBuilder stringBuilder = new StringBuilder();

        if (isAsync) {
            stringBuilder.append("Asyn,耗时: ");
        } else {
            stringBuilder.append("Sync,耗时: ");
        }
        stringBuilder.append(time).append("ms、 ").append(method).append("、 Url: ").append(url).append("、 RequestBody: ").append(requestBody).append("、 ResponseBody: ").append(responseBody);

        return stringBuilder.toString();
    }
}
