/*
 * Builds the Retrofit setup for the efbagpda client. It takes the base client's builder and adds
 * the efbagpda converter factory and an RxJava call adapter, so service methods can return
 * observables.
 */
package com.brivitro.pdaunity.component.http.client.efbagpda;

import com.brivitro.pdaunity.component.http.client.SimpleClient;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

public class EfbagpdaClient extends SimpleClient {
    @Override
    protected Retrofit.Builder build(String baseUrl, OkHttpClient client) {
        return super.build(baseUrl, client)
                .addConverterFactory(EfbagpdaConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create());
    }
}
