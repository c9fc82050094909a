/*
 * Takes the Retrofit builder that SimpleClient sets up for the base URL and client, and adds the
 * converter factory from FastJsonConverterFactory.create() on top of it.
 */
package com.brivitro.pdaunity.component.http.client.mdms;

import com.brivitro.pdaunity.component.http.client.SimpleClient;
import com.brivitro.pdaunity.component.http.core.base.converter.FastJsonConverterFactory;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public class MdmsClient extends SimpleClient {

    @Override
    protected Retrofit.Builder build(String base, OkHttpClient client) {
        return super.build(base, client).addConverterFactory(FastJsonConverterFactory.create());
    }
}
