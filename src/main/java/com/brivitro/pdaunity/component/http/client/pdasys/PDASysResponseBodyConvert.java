/*
 * Reads the whole response body as text and lets fastjson parse it into the type Retrofit expects.
 * Any read or parse error is printed, and null is returned instead of an exception being thrown.
 */
package com.brivitro.pdaunity.component.http.client.pdasys;

import com.alibaba.fastjson.JSON;

import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import retrofit2.Converter;

final class PDASysResponseBodyConvert<T> implements Converter<ResponseBody, T> {

    private static final String TAG = "";

    private Type type;

    public PDASysResponseBodyConvert(Type type) {
        this.type = type;
    }

    @Override
    public T convert(ResponseBody value) {
        try {
            String data = value.string();
            return JSON.parseObject(data, type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
