/*
 * Parses each response body with fastjson into the Retrofit method's declared return type.
 */
package com.brivitro.pdaunity.component.http.client.tmsinterface;

import com.alibaba.fastjson.JSON;

import java.io.IOException;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import retrofit2.Converter;

final class TMSResponseBodyConvert<T> implements Converter<ResponseBody, T> {

  private Type type;

  public TMSResponseBodyConvert(Type type) { this.type = type; }

  @Override
  public T convert(ResponseBody value) throws IOException {
    // string() reads the whole body into memory before parsing.
    T instance = JSON.parseObject(value.string(), type);
    return instance;
  }
}
