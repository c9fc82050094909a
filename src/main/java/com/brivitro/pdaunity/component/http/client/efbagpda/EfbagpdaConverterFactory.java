/*
 * Picks Retrofit converters for the efbagpda client. For a request body, it scans the method's
 * annotations for EfbagAuth. If found, the body is form-encoded by the efbag converter using that
 * annotation; otherwise it falls back to plain fastjson JSON. Every response is parsed into the
 * declared type by fastjson.
 */
package com.brivitro.pdaunity.component.http.client.efbagpda;

import com.alibaba.fastjson.serializer.SerializeConfig;
import com.brivitro.pdaunity.component.http.core.base.converter.FastJsonRequestBodyConverter;
import com.brivitro.pdaunity.component.log.XLog;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

public class EfbagpdaConverterFactory extends Converter.Factory {
    private static final String TAG = "EfbagpdaConverterFactory";

    public static EfbagpdaConverterFactory create() {
        return new EfbagpdaConverterFactory();
    }

    /**
     * The first match wins. Returns null if there is no EfbagAuth or the array is empty.
     */
    private EfbagAuth findAuth(Annotation[] methodAnnotations) {
        for (int i = 0; i < methodAnnotations.length; i++) {
            Annotation annotation = methodAnnotations[i];
            if (annotation instanceof EfbagAuth) {
                return (EfbagAuth) annotation;
            }
        }
        return null;
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        EfbagAuth ztoAuth = findAuth(methodAnnotations);
        if (ztoAuth != null) {
            XLog.d(TAG, "ztoAuth > msgType = %s", ztoAuth.value());
            // The efbag converter only accepts a JSONObject, so an annotated method must declare
            // its body parameter with that type.
            return new EfbagRequestBodyConverter(ztoAuth);
        }
        return new FastJsonRequestBodyConverter<>(SerializeConfig.getGlobalInstance());
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        return new EfbagpdaResponseBodyConvert<>(type);
    }
}
