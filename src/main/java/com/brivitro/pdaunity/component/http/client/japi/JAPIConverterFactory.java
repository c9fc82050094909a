/*
 * Retrofit converter factory that pairs each JAPIAuth-annotated service method with a
 * JAPIRequestBodyConverter and parses every response body as JSON into the declared type. Retrofit
 * asks the factory for converters and passes in the method's annotations. The request converter
 * keeps a reference to the annotation, so message type, company id and key are fixed per method.
 * Response conversion does not depend on annotations.
 */
package com.brivitro.pdaunity.component.http.client.japi;

import com.brivitro.pdaunity.component.log.XLog;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

public class JAPIConverterFactory extends Converter.Factory{

    private static final String TAG = "ApipfConverterFactory";

    public static JAPIConverterFactory create() {
        return new JAPIConverterFactory();
    }

    /**
     * Returns the first JAPIAuth among the method annotations, or null when none is present.
     */
    private JAPIAuth findZTOAuth(Annotation[] annotations){
        JAPIAuth ztoAuth = null;
        for(int i = 0; i < annotations.length; i++){
            Annotation annotation = annotations[i];
            if(annotation instanceof JAPIAuth){
                ztoAuth = (JAPIAuth)annotation;
                break;
            }
        }
        return ztoAuth;
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                          Annotation[] methodAnnotations, Retrofit retrofit) {
        // Throwing, instead of returning null, stops Retrofit from trying a later factory, so a
        // body method without JAPIAuth fails when its converter is requested.
        JAPIAuth ztoAuth = findZTOAuth(methodAnnotations);
        if(ztoAuth == null){
            throw new IllegalArgumentException("request service interface not find [PDASysAuth].");
        }
        XLog.d(TAG, "ztoAuth > msgType = %s  companyId = %s", ztoAuth.value(), ztoAuth.companyId());
        return new JAPIRequestBodyConverter(ztoAuth);
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // Claims every response type it is asked for and hands the type to fastjson.
        return new JAPIResponseBodyConvert<>(type);
    }
}
