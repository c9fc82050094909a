/*
 * Builds the OkHttp client and Retrofit instance for this HTTP component: a 6-second connect
 * timeout, a fixed "PDA" User-Agent, and FastJson for converting request and response bodies. In
 * debug builds it also logs full request and response bodies and attaches Stetho for network
 * inspection. RetrofitClient calls createClient and passes its result to createRetrofit together
 * with the base URL.
 */
package com.brivitro.pdaunity.component.http.core.client;

import com.facebook.stetho.okhttp3.StethoInterceptor;
import com.brivitro.pdaunity.component.http.core.base.client.RetrofitClient;
import com.brivitro.pdaunity.component.http.core.base.converter.FastJsonConverterFactory;
import com.brivitro.pdaunity.component.http.core.base.interceptor.UserAgentInterceptor;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;

public class ApiClient extends RetrofitClient {
    /** socket连接超时,单位s */
    private static final int connTimeout = 6;
    /** 缓存大小 */
    private static final int cacheSize = 10 * 1024 * 1024;
    /** UA */
    private static final String USER_AGENT = "PDA";
    /** 缓存 */
    private Cache cache;

    private File httpCacheDir;

    @Override
    public OkHttpClient createClient() {
        // Only the connect timeout is set here, so read and write timeouts keep OkHttp's defaults.
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(connTimeout, TimeUnit.SECONDS)
                .addInterceptor(new UserAgentInterceptor(USER_AGENT));

        // Application interceptors run in the order they are added, so the logger sees the
        // User-Agent header already set. Stetho is added as a network interceptor, so it sees the
        // request as sent on the wire.
        if (isDebug()) {
            HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
            loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
            builder.addInterceptor(loggingInterceptor);
            builder.addNetworkInterceptor(new StethoInterceptor());
        }
        return builder.build();
    }

    @Override
    public Retrofit createRetrofit(String url, OkHttpClient client) {
        // Each call builds a new Retrofit bound to the given base URL, sharing whatever client is
        // passed in.
        return new Retrofit.Builder()
                .baseUrl(url)
                .client(client)
                .addConverterFactory(FastJsonConverterFactory.create())
                .build();
    }
}
