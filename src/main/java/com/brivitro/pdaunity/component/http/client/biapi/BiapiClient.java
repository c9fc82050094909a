/*
 * Builds the Retrofit setup for the biapi client. It takes the builder from the base client and
 * adds the biapi converter factory and an RxJava call adapter, so service methods can return
 * observables.
 */
package com.brivitro.pdaunity.component.http.client.biapi;

import com.brivitro.pdaunity.component.http.client.SimpleClient;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

public class BiapiClient extends SimpleClient {

    @Override
    protected Retrofit.Builder build(String baseUrl, OkHttpClient client) {
        return super.build(baseUrl, client)
                .addConverterFactory(BiapiConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create());
    }
}
