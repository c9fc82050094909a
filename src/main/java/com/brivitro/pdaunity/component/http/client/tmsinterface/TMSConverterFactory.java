/*
 * Chooses a request body converter for each service method from its annotations, and parses every
 * response body with fastjson. TMSAuth is checked first, so it wins when both TMS annotations are
 * present; with neither, the plain FastJson converter is used.
 */
package com.brivitro.pdaunity.component.http.client.tmsinterface;

import com.alibaba.fastjson.serializer.SerializeConfig;
import com.brivitro.pdaunity.component.http.core.base.converter.FastJsonRequestBodyConverter;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

public class TMSConverterFactory extends Converter.Factory {

  private static final String TAG = "TMSConverterFactory";

  public static TMSConverterFactory create() {
    return new TMSConverterFactory();
  }

  /**
   * Matches exact annotation types only and returns the first hit or null.
   */
  private <T> T findAnnotation(Annotation[] annotations, Class<T> clazz) {
    for (int i = 0; i < annotations.length; i++) {
      Annotation annotation = annotations[i];
      if (annotation.annotationType() == clazz) {
        return (T) annotation;
      }
    }
    return null;
  }

  @Override
  public Converter<?, RequestBody> requestBodyConverter(Type type,
      Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
    // Only method annotations are searched; parameter annotations are ignored.
    TMSAuth auth = findAnnotation(methodAnnotations, TMSAuth.class);
    if (auth == null) {
      TMSAuthJSON auth1 = findAnnotation(methodAnnotations, TMSAuthJSON.class);
      if (auth1 == null) {
        return new FastJsonRequestBodyConverter<>(SerializeConfig.getGlobalInstance());
      }
      return new TMSAuthJSONRequestBodyConverter(auth1);
    }
    return new TMSRequestBodyConverter(auth);
  }

  @Override
  public Converter<ResponseBody, ?> responseBodyConverter(Type type,
      Annotation[] parameterAnnotations, Retrofit retrofit) {
    // Offered for every type, so factories added after this one on the same Retrofit never get to
    // parse responses.
    return new TMSResponseBodyConvert<>(type);
  }

}
