/*
 * SimpleClient whose Retrofit builder also registers TMSConverterFactory, so annotated methods get
 * TMS request bodies and responses are parsed with fastjson.
 */
package com.brivitro.pdaunity.component.http.client.tmsinterface;

import com.brivitro.pdaunity.component.http.client.SimpleClient;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public class TMSClient extends SimpleClient {

  @Override
  protected Retrofit.Builder build(String baseUrl, OkHttpClient client) {
    return super.build(baseUrl, client).addConverterFactory(TMSConverterFactory.create());
  }
}
