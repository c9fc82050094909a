/*
 * Retrofit client for the PDAZTO service that adds its own converter factory and an RxJava call
 * adapter to the builder from the base client.
 */
package com.brivitro.pdaunity.component.http.client.pdazto;

import com.brivitro.pdaunity.component.http.client.SimpleClient;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

/**
 * Describe:PDAZTO 服务
 */
public class PDAZTOClient extends SimpleClient {

    @Override
    protected Retrofit.Builder build(String baseUrl, OkHttpClient client) {
        return super.build(baseUrl, client)
                .addConverterFactory(PDAZTOConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create());
    }
}
