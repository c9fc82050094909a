/*
 * Supplies Retrofit converters for the custom client. A request body converter is built only for
 * service methods annotated with CustomAuth. The annotation is found by scanning the method's
 * annotations and is passed into the converter. A method without it fails when Retrofit asks for
 * its converter. Responses are parsed into the declared type with fastjson.
 */
package com.brivitro.pdaunity.component.http.client.custom;

import com.alibaba.fastjson.serializer.SerializeConfig;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

public class CustomConverterFactory extends Converter.Factory {
    private static final String TAG = "CustomConverterFactory";

    public static CustomConverterFactory create() {
        return new CustomConverterFactory();
    }

    /**
     * Returns the first CustomAuth in the array, or null if there is none. An empty array also
     * gives null.
     */
    private CustomAuth findCustomAnnotation(Annotation[] methodAnnotations) {
        for (int i = 0; i < methodAnnotations.length; i++) {
            Annotation annotation = methodAnnotations[i];
            if (annotation instanceof CustomAuth) {
                return (CustomAuth) annotation;
            }
        }
        return null;
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        CustomAuth customAuth = findCustomAnnotation(methodAnnotations);
        // Retrofit requests this converter while it sets up the service method. A missing
        // annotation therefore shows up as this exception at that point, before any request is
        // sent.
        if (customAuth == null) {
            throw new IllegalArgumentException(
                    "request service interface not find [CustomAuth].");
        }
        return new CustomRequestBodyConverter<>(SerializeConfig.getGlobalInstance(), customAuth);
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        return new CustomResponseBodyConvert<>(type);
    }
}
