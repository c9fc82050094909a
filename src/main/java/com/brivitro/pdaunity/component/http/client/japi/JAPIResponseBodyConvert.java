/*
 * Reads the whole response body as a string and parses it with fastjson into the type Retrofit
 * gave the factory. Any read or parse error is rethrown unchecked.
 */
package com.brivitro.pdaunity.component.http.client.japi;

import com.alibaba.fastjson.JSON;

import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import retrofit2.Converter;

final class JAPIResponseBodyConvert<T> implements Converter<ResponseBody, T> {

    private Type type;

    public JAPIResponseBodyConvert(Type type) {
        this.type = type;
    }

    @Override
    public T convert(ResponseBody value) {
        try {
            // string() consumes the body, so it can be read only once.
            return JSON.parseObject(value.string(), type);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
