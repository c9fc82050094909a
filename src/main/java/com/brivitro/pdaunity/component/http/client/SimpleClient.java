/*
 * Supplies the OkHttpClient and Retrofit instances that RetrofitClient asks for. createClient
 * fixes the timeouts and interceptor chain, and createRetrofit wraps build, which subclasses
 * extend with converters and call adapters before the final build call.
 */
package com.brivitro.pdaunity.component.http.client;

import android.os.Handler;
import android.os.Looper;

import com.brivitro.pdaunity.component.http.core.base.client.RetrofitClient;
import com.brivitro.pdaunity.component.http.core.base.interceptor.AOPInterceptor;
import com.brivitro.pdaunity.component.http.core.base.interceptor.DegradedDataInterceptor;
import com.brivitro.pdaunity.component.http.core.base.interceptor.DynamicTimeoutInterceptor;
import com.brivitro.pdaunity.component.http.core.base.interceptor.RetryInterceptor;

import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;

/**
 * 各服务客户端的基类; 子类在 build 里加上自己的转换器和适配器
 */
public class SimpleClient extends RetrofitClient {
    /** 连接超时,单位s */
    private static final int CONNECT_TIMEOUT = 10;
    /** 读写超时,单位s */
    private static final int READ_TIMEOUT = 30;

    @Override
    public OkHttpClient createClient() {
        // OkHttp runs application interceptors in the order they are added, so RetryInterceptor
        // sees each call first and DynamicTimeoutInterceptor last before the network; reordering
        // changes what each interceptor sees.
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(CONNECT_TIMEOUT, TimeUnit.SECONDS)
                .readTimeout(READ_TIMEOUT, TimeUnit.SECONDS)
                .writeTimeout(READ_TIMEOUT, TimeUnit.SECONDS)
                // 重试(RetryCount, 动态域名) -> 降级记录 -> 网络采集 -> 按接口超时
                .addInterceptor(new RetryInterceptor())
                .addInterceptor(new DegradedDataInterceptor())
                .addInterceptor(new AOPInterceptor())
                .addInterceptor(new DynamicTimeoutInterceptor());
        // Logging is added only when isDebug() is true. Because it is added last, it sits
        // innermost among the application interceptors and logs request and response lines at
        // BASIC level.
        if (isDebug()) {
            HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
            loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);
            builder.addInterceptor(loggingInterceptor);
        }
        return builder.build();
    }

    @Override
    public Retrofit createRetrofit(String url, OkHttpClient client) {
        // Going through the overridable build lets a subclass add converters and adapters without
        // repeating the baseUrl, client and executor setup.
        return build(url, client).build();
    }

    /**
     * 基础配置: 只有 baseUrl 和 client, 转换器由子类添加
     */
    protected Retrofit.Builder build(String baseUrl, OkHttpClient client) {
        // enqueue 的回调在主线程, 与 retrofit 在 Android 上的默认一样 (它只认 Dalvik 虚拟机, 在别的宿主上会留在 OkHttp 线程)
        final Handler main = new Handler(Looper.getMainLooper());
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .callbackExecutor(new Executor() {
                    @Override
                    public void execute(Runnable command) {
                        // Posting to the main looper runs onResponse and onFailure on the main
                        // thread, so slow work inside those callbacks stalls the UI.
                        main.post(command);
                    }
                });
    }
}
