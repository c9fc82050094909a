/*
 * Converter factory matching PDAConverterFactory except that request bodies come from
 * PDAMessageRequestConverter, which sends the same signed XML fields labelled
 * application/x-www-form-urlencoded. Responses share PDAResponseBodyConvert, so they come back as
 * a JSONObject or null.
 */
package com.brivitro.pdaunity.component.http.client.pda;

import com.brivitro.pdaunity.component.log.XLog;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

public class PDAMessageConverterFactory extends Converter.Factory{

    private static final String TAG = "PDAMessageConverterFactory";
    public static PDAMessageConverterFactory create() {
        return new PDAMessageConverterFactory();
    }

    /**
     * Returns the first PDAAuth annotation, or null when the method has none.
     */
    private PDAAuth findZTOAuth(Annotation[] annotations){
        PDAAuth ztoAuth = null;
        for (Annotation annotation : annotations) {
            if (annotation instanceof PDAAuth) {
                ztoAuth = (PDAAuth) annotation;
                break;
            }
        }
        return ztoAuth;
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                          Annotation[] methodAnnotations, Retrofit retrofit) {
        PDAAuth ztoAuth = findZTOAuth(methodAnnotations);
        // Throwing stops Retrofit from trying later factories, so the missing annotation surfaces
        // when the method's body converter is created.
        if(ztoAuth == null){
            throw new IllegalArgumentException("request service interface not find [PDAAuth].");
        }
        XLog.d(TAG, "ztoAuth > device = %s  ver = %s", ztoAuth.device(), ztoAuth.ver());
        return new PDAMessageRequestConverter(ztoAuth.device(), ztoAuth.ver());
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        return new PDAResponseBodyConvert<>(type);
    }
}
