/*
 * Same wiring as PDAClient but with PDAMessageConverterFactory, whose requests are labelled
 * form-urlencoded; responses still go through the XML-to-JSON converter, and the RxJava 1 adapter
 * allows Observable return types.
 */
package com.brivitro.pdaunity.component.http.client.pda;

import com.brivitro.pdaunity.component.http.client.SimpleClient;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

public class PDAMessageClient extends SimpleClient {

    @Override
    protected Retrofit.Builder build(String baseUrl, OkHttpClient client) {
        return super.build(baseUrl, client)
                .addConverterFactory(PDAMessageConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create());
    }


}
