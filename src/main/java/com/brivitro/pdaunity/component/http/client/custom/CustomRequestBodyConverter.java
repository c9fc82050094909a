/*
 * Serializes a request object to JSON bytes with fastjson, using the given serializer config. The
 * object's string form is logged first.
 */
package com.brivitro.pdaunity.component.http.client.custom;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializeConfig;
import com.brivitro.pdaunity.component.log.XLog;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Converter;

final class CustomRequestBodyConverter<T> implements Converter<T, RequestBody> {
    private static final String TAG = "CustomRequestBodyConverter";
    /**
     * Sent as the body's content type. The UTF-8 charset matches the bytes that fastjson's
     * toJSONBytes produces.
     */
    private static final MediaType MEDIA_TYPE = MediaType.parse("application/json; charset=UTF-8");
    private SerializeConfig serializeConfig;
    private final CustomAuth annotation;

    public CustomRequestBodyConverter(SerializeConfig serializeConfig, CustomAuth annotation) {
        this.serializeConfig = serializeConfig;
        this.annotation = annotation;
    }

    @Override
    public RequestBody convert(T value) throws IOException {
        // toString() runs before serialization, so a null value throws here and never reaches
        // fastjson.
        XLog.e(TAG, "请求 = %s", value.toString());
        return RequestBody.create(MEDIA_TYPE, JSON.toJSONBytes(value, serializeConfig));
    }
}
