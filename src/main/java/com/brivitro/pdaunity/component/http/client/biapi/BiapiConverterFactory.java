/*
 * Supplies Retrofit converters for the biapi client. Request bodies are serialized to JSON by the
 * shared fastjson converter. Each response body is read by a converter bound to the method's
 * declared return type.
 */
package com.brivitro.pdaunity.component.http.client.biapi;

import com.alibaba.fastjson.serializer.SerializeConfig;
import com.brivitro.pdaunity.component.http.core.base.converter.FastJsonRequestBodyConverter;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

public class BiapiConverterFactory extends Converter.Factory {
    private static final String TAG = "BiapiConverterFactory";

    public static BiapiConverterFactory create() {
        return new BiapiConverterFactory();
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        // The type and annotations are ignored. One converter built on fastjson's global
        // serializer config handles every request body.
        return new FastJsonRequestBodyConverter<>(SerializeConfig.getGlobalInstance());
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // A new converter is made for each method and keeps the target type, so the body can be
        // parsed into it.
        return new BiapiResponseBodyConvert<>(type);
    }
}
