/*
 * Parses the full response text with fastjson into the stored type; exceptions from reading or
 * parsing are printed and turn into a null result.
 */
package com.brivitro.pdaunity.component.http.client.pdazto;

import com.alibaba.fastjson.JSON;

import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import retrofit2.Converter;

final class PDAZTOResponseBodyConvert<T> implements Converter<ResponseBody, T> {

    private Type type;

    public PDAZTOResponseBodyConvert(Type type) {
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
