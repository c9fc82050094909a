/*
 * Retrofit client variant adding the PDA converter factory, which sends signed XML bodies and
 * turns XML responses into JSONObject, plus the RxJava 1 call adapter for Observable return types.
 */
package com.brivitro.pdaunity.component.http.client.pda;

import com.brivitro.pdaunity.component.http.client.SimpleClient;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

public class PDAClient extends SimpleClient{

    @Override
    protected Retrofit.Builder build(String baseUrl, OkHttpClient client) {
        return super.build(baseUrl, client)
                .addConverterFactory(PDAConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create());
    }

}
