/*
 * Parses response bodies into the requested type with fastjson. If the body contains the limiting
 * marker text, it is first replaced with a built failed HttpEntity that carries the local message
 * and the limiting code.
 */
package com.brivitro.pdaunity.component.http.client.biapi;

import com.alibaba.fastjson.JSON;
import com.brivitro.pdaunity.component.http.core.base.entity.HttpEntity;
import com.brivitro.pdaunity.component.utils.TextUtils;

import java.io.IOException;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import retrofit2.Converter;

final class BiapiResponseBodyConvert<T> implements Converter<ResponseBody, T> {

    private Type type;

    public BiapiResponseBodyConvert(Type type) {
        this.type = type;
    }

    public static final String LIMITING_CODE = "BLOCKED_BY_TITANS-ZSM";
    public static final String LIMITING_LOCAL_MSG = "当前访问用户过多，请稍后重试";
    public static final String LIMITING_MSG = "blocked by titans-zsm";

    @Override
    public T convert(ResponseBody value) throws IOException {
        String body = value.string();
        // This is a plain substring match anywhere in a non-empty body. An empty body goes
        // straight to the parse below.
        if (!TextUtils.isEmpty(body) && body.contains(LIMITING_MSG)) {
            HttpEntity<?> empty = new HttpEntity<>();
            empty.setStatus(false);
            empty.setMessage(LIMITING_LOCAL_MSG);
            empty.setResult(null);
            empty.setStatusCode(LIMITING_CODE);
            // Turning the entity back into JSON lets the single parse below produce the result.
            // The declared type then receives the status, message, result and statusCode fields.
            body = JSON.toJSONString(empty);
        }
        return JSON.parseObject(body, type);
    }
}
