/*
 * Reads the whole response body as a string and parses it with fastjson into the type captured at
 * construction. The content is not checked first.
 */
package com.brivitro.pdaunity.component.http.client.custom;

import com.alibaba.fastjson.JSON;

import java.io.IOException;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import retrofit2.Converter;

final class CustomResponseBodyConvert<T> implements Converter<ResponseBody, T> {

    private Type type;

    public CustomResponseBodyConvert(Type type) {
        this.type = type;
    }

    @Override
    public T convert(ResponseBody value) throws IOException {
        String body = value.string();
        return JSON.parseObject(body, type);
    }
}
