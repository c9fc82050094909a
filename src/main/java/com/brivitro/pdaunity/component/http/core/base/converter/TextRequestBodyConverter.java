/*
 * Wraps a String request value, unchanged, in a body with the application/text UTF-8 media type.
 */
package com.brivitro.pdaunity.component.http.core.base.converter;

import com.alibaba.fastjson.serializer.SerializeConfig;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Converter;

final class TextRequestBodyConverter implements Converter<String, RequestBody> {

    private static final MediaType MEDIA_TYPE = MediaType.parse("application/text; charset=UTF-8");

    private SerializeConfig serializeConfig;

    public TextRequestBodyConverter(SerializeConfig serializeConfig){
        this.serializeConfig = serializeConfig;
    }

    @Override
    public RequestBody convert(String value) throws IOException {
        // Because the media type names UTF-8, OkHttp encodes the string in UTF-8.
        return RequestBody.create(MEDIA_TYPE, value);
    }
}
