/*
 * Reads the whole response body as text and parses it with fastjson into the Type supplied by the
 * factory.
 */
package com.brivitro.pdaunity.component.http.client.tmsloadomter;

import com.alibaba.fastjson.JSON;

import java.io.IOException;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import retrofit2.Converter;

public class TmsloadometerResponseBodyConvert<T> implements Converter<ResponseBody, T> {

    private Type type;

    public TmsloadometerResponseBodyConvert(Type type) {
        this.type = type;
    }

    @Override
    public T convert(ResponseBody value) throws IOException {
        // string() reads the body fully and then closes it, so the body can be read only once.
        String json = value.string();
        return JSON.parseObject(json, type);
    }
}
