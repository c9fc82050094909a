/*
 * Retrofit converter factory for plain text: String request values are sent as they are, and
 * responses come back as the raw body string with no parsing. Before building a converter, each
 * lookup logs at error level the fully qualified names of the annotations it receives, with method
 * and parameter annotations separated by a dashed line. Instances come only from create, which
 * falls back to fastjson's global SerializeConfig.
 */
package com.brivitro.pdaunity.component.http.core.base.converter;

import android.util.Log;

import com.alibaba.fastjson.serializer.SerializeConfig;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

public class TextConverterFactory extends Converter.Factory {
    private String TAG = "TextConverterFactory";
    private final SerializeConfig serializeConfig;


    /**
     * 使用全局 {@code SerializeConfig} 创建实例
     */
    public static TextConverterFactory create() {
        return create(SerializeConfig.getGlobalInstance());
    }

    /**
     * 使用指定的 {@code serializeConfig} 创建实例
     */
    public static TextConverterFactory create(SerializeConfig serializeConfig) {
        return new TextConverterFactory(serializeConfig);
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        // This logging runs on every converter lookup, one line per annotation; empty arrays log
        // nothing but the dashed line.
        for (int i = 0; i < methodAnnotations.length; i++) {
            Annotation annotation = methodAnnotations[i];
            Log.e(TAG, annotation.annotationType().getName());
        }


        Log.e(TAG, "----------------------");

        for (int i = 0; i < parameterAnnotations.length; i++) {
            Annotation annotation = parameterAnnotations[i];
            Log.e(TAG, annotation.annotationType().getName());
        }

        return new TextRequestBodyConverter(serializeConfig);
    }

    /**
     * 响应报文流转换成字符串
     */
    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        for (int i = 0; i < annotations.length; i++) {
            Annotation annotation = annotations[i];
            Log.e(TAG, annotation.annotationType().getName());
        }

        // The declared type is passed on, but the converter always yields a String.
        return new TextResponseBodyConvert(type);
    }


    private TextConverterFactory(SerializeConfig serializeConfig) {
        // A null config fails fast with a NullPointerException at construction.
        if (serializeConfig == null) throw new NullPointerException("serializeConfig == null");
        this.serializeConfig = serializeConfig;
    }
}
