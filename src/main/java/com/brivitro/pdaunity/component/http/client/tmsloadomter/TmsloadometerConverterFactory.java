/*
 * Chooses Retrofit converters per service method. A method annotated with TmsloadometerAuth has
 * its body sent as a signed form post, and any other method gets fastjson JSON. Every response is
 * parsed by fastjson into the method's declared type. Each lookup builds a new converter, which
 * carries the annotation it found.
 */
package com.brivitro.pdaunity.component.http.client.tmsloadomter;

import com.alibaba.fastjson.serializer.SerializeConfig;
import com.brivitro.pdaunity.component.http.core.base.converter.FastJsonRequestBodyConverter;
import com.brivitro.pdaunity.component.log.XLog;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

public class TmsloadometerConverterFactory extends Converter.Factory {
    private static final String TAG = "TmsloadometerConverterF";

    public static TmsloadometerConverterFactory create() {
        return new TmsloadometerConverterFactory();
    }

    /**
     * Returns the first TmsloadometerAuth among the method's annotations, or null when none is
     * present, which selects the plain JSON path.
     */
    private TmsloadometerAuth findAuth(Annotation[] methodAnnotations) {
        for (int i = 0; i < methodAnnotations.length; i++) {
            Annotation annotation = methodAnnotations[i];
            if (annotation instanceof TmsloadometerAuth) {
                return (TmsloadometerAuth) annotation;
            }
        }
        return null;
    }

    /**
     * 按方法注解进行转换
     */
    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        TmsloadometerAuth ztoAuth = findAuth(methodAnnotations);
        if (ztoAuth != null) {
            XLog.d(TAG, "ztoAuth > msgType = %s", ztoAuth.value());
            return new TmsloadometerRequestBodyConverter(ztoAuth);
        }

        // The fallback serializes with fastjson's global serializer config.
        return new FastJsonRequestBodyConverter<>(SerializeConfig.getGlobalInstance());
    }

    /**
     * 响应报文流转换成指定类型
     */
    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // This never returns null, so this factory handles every response type.
        return new TmsloadometerResponseBodyConvert<>(type);
    }
}
