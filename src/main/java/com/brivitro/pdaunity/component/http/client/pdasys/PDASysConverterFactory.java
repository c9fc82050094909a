/*
 * Chooses how Retrofit request and response bodies are converted for this service. For request
 * bodies it scans the method's annotations: PDASysAuth selects the four-field signed form
 * converter, PDASysAuth2 selects the two-field one, and any other method falls back to plain
 * fastjson serialization. Response bodies always go through the fastjson response converter for
 * the declared return type.
 */
package com.brivitro.pdaunity.component.http.client.pdasys;

import com.alibaba.fastjson.serializer.SerializeConfig;
import com.brivitro.pdaunity.component.http.core.base.converter.FastJsonRequestBodyConverter;
import com.brivitro.pdaunity.component.log.XLog;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

public class PDASysConverterFactory extends Converter.Factory {

    private static final String TAG = "ApipfConverterFactory";

    public static PDASysConverterFactory create() {
        return new PDASysConverterFactory();
    }

    /**
     * Returns the first PDASysAuth in the array, or null if none is present.
     */
    private PDASysAuth findZTOAuth(Annotation[] annotations) {
        for (Annotation annotation : annotations) {
            if (annotation instanceof PDASysAuth) {
                return (PDASysAuth) annotation;
            }
        }
        return null;
    }

    /**
     * Same first-match search, for PDASysAuth2.
     */
    private PDASysAuth2 findZTOAuth2(Annotation[] annotations) {
        for (Annotation annotation : annotations) {
            if (annotation instanceof PDASysAuth2) {
                return (PDASysAuth2) annotation;
            }
        }
        return null;
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] annotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        // Both lookups use the method annotations, not the parameter annotations, so the choice
        // applies to the whole method.
        PDASysAuth ztoAuth = findZTOAuth(methodAnnotations);
        PDASysAuth2 ztoAuth2 = findZTOAuth2(methodAnnotations);
        // PDASysAuth is checked first, so a method carrying both annotations gets the four-field
        // form.
        if (ztoAuth != null) {
            XLog.d(TAG, "ztoAuth > msgType = %s  companyId = %s", ztoAuth.value(), ztoAuth.companyId());
            return new PDASysRequestBodyConverter(ztoAuth.value(), ztoAuth.companyId(), ztoAuth.key());

        } else if (ztoAuth2 != null) {
            XLog.d(TAG, "ztoAuth2 > key = %s", ztoAuth2.key());
            return new PDASys2RequestBodyConverter(ztoAuth2.key());

        } else {
            // Unannotated methods get a fastjson body using the global serializer settings.
            return new FastJsonRequestBodyConverter<>(SerializeConfig.getGlobalInstance());
        }
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // Response conversion ignores the annotations and depends only on the declared type.
        return new PDASysResponseBodyConvert<>(type);
    }
}
