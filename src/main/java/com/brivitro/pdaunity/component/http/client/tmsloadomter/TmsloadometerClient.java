/*
 * Retrofit client setup that reuses SimpleClient's builder and adds the Tmsloadometer converters
 * plus an RxJava call adapter.
 */
package com.brivitro.pdaunity.component.http.client.tmsloadomter;

import com.brivitro.pdaunity.component.http.client.SimpleClient;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

/**
 * 自定义请求
 */
public class TmsloadometerClient extends SimpleClient {

    @Override
    protected Retrofit.Builder build(String hostUrl, OkHttpClient client) {
        // Retrofit consults converter factories in the order they were added, and
        // TmsloadometerConverterFactory never returns null, so any converter added after it is
        // never reached.
        return super.build(hostUrl, client)
                .addConverterFactory(TmsloadometerConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create());
    }
}
