/*
 * Supplies converters for the PDAZTO service without looking at annotations. Every request body is
 * serialized by fastjson with the global serializer settings, and every response body is parsed by
 * fastjson into the declared return type.
 */
package com.brivitro.pdaunity.component.http.client.pdazto;

import com.alibaba.fastjson.serializer.SerializeConfig;
import com.brivitro.pdaunity.component.http.core.base.converter.FastJsonRequestBodyConverter;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

public class PDAZTOConverterFactory extends Converter.Factory {

    private static final String TAG = "PDAZTOConverterFactory";

    public static PDAZTOConverterFactory create() {
        return new PDAZTOConverterFactory();
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] annotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        // The declared parameter type is not checked, so any object goes through the same
        // serializer.
        return new FastJsonRequestBodyConverter<>(SerializeConfig.getGlobalInstance());
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        return new PDAZTOResponseBodyConvert<>(type);
    }
}
