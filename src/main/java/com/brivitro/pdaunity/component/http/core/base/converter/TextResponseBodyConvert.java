/*
 * Returns the full response body as one unparsed string, whatever type was requested.
 */
package com.brivitro.pdaunity.component.http.core.base.converter;

import java.io.IOException;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import retrofit2.Converter;

/**
 * ResponseBody 自定义转换类
 */
final class TextResponseBodyConvert implements Converter<ResponseBody, String> {
    private Type type;

    public TextResponseBodyConvert(Type type) {
        this.type = type;
    }

    @Override
    public String convert(ResponseBody value) throws IOException {
        // string() decodes with the charset from the content type, falls back to UTF-8, and closes
        // the body.
        String json = value.string();

        return json;
    }
}
