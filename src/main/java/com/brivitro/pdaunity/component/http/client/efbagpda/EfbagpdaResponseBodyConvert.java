/*
 * Parses the full response body string into the type captured at construction, using fastjson with
 * no other handling.
 */
package com.brivitro.pdaunity.component.http.client.efbagpda;

import com.alibaba.fastjson.JSON;

import java.io.IOException;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import retrofit2.Converter;

public class EfbagpdaResponseBodyConvert<T> implements Converter<ResponseBody, T> {

    private Type type;

    public EfbagpdaResponseBodyConvert(Type type) {
        this.type = type;
    }

    @Override
    public T convert(ResponseBody value) throws IOException {
        return JSON.parseObject(value.string(), type);
    }
}
