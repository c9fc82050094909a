/*
 * Retrofit client variant that adds the JAPI converter factory to the SimpleClient builder, so
 * requests become signed form bodies and responses are parsed from JSON.
 */
package com.brivitro.pdaunity.component.http.client.japi;

import com.brivitro.pdaunity.component.http.client.SimpleClient;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public class JAPIClient extends SimpleClient {

    @Override
    protected Retrofit.Builder build(String baseUrl, OkHttpClient client) {
        return super.build(baseUrl, client)
                .addConverterFactory(JAPIConverterFactory.create());
    }

}
