/*
 * Retrofit client whose builder adds, on top of the base setup, the PDA-SYS converter factory,
 * which picks signed form bodies by method annotation, and an RxJava call adapter.
 */
package com.brivitro.pdaunity.component.http.client.pdasys;

import com.brivitro.pdaunity.component.http.client.SimpleClient;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

/**
 * Describe:PDA-SYS 服务
 */
public class PDASysClient extends SimpleClient {

    @Override
    protected Retrofit.Builder build(String baseUrl, OkHttpClient client) {


        return super.build(baseUrl, client)
                .addConverterFactory(PDASysConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create());
    }
}
