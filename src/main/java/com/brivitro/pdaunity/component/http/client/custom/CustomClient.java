/*
 * Adds the custom converter factory to the base client's Retrofit builder. Unlike the biapi and
 * efbagpda clients, it adds no RxJava call adapter.
 */
package com.brivitro.pdaunity.component.http.client.custom;

import com.brivitro.pdaunity.component.http.client.SimpleClient;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public class CustomClient extends SimpleClient {
    @Override
    protected Retrofit.Builder build(String baseUrl, OkHttpClient client) {
        return super.build(baseUrl, client)
                .addConverterFactory(CustomConverterFactory.create());
    }
}
