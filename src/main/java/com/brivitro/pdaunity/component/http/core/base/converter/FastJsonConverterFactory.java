/*
 * Sends both directions of Retrofit conversion through fastjson. Request bodies go to
 * FastJsonRequestBodyConverter with the global SerializeConfig. Each response body is parsed into
 * the exact type the service method declares inside Call, such as HttpEntity<List<Boolean>>.
 */
package com.brivitro.pdaunity.component.http.core.base.converter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializeConfig;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * fastjson 转换: 请求体序列化为 JSON, 返回报文按声明的类型解析
 */
public class FastJsonConverterFactory extends Converter.Factory {

    private final SerializeConfig serializeConfig;

    public static FastJsonConverterFactory create() {
        return new FastJsonConverterFactory(SerializeConfig.getGlobalInstance());
    }

    private FastJsonConverterFactory(SerializeConfig serializeConfig) {
        if (serializeConfig == null) throw new NullPointerException("serializeConfig == null");
        this.serializeConfig = serializeConfig;
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        // Type and annotations are ignored, so this factory claims the request body of every
        // method it is asked about, whatever its declared type.
        return new FastJsonRequestBodyConverter<>(serializeConfig);
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        return new FastJsonResponseBodyConverter<>(type);
    }

    static final class FastJsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {
        private final Type type;

        FastJsonResponseBodyConverter(Type type) {
            this.type = type;
        }

        @Override
        public T convert(ResponseBody value) throws IOException {
            try {
                // Passing the full generic Type rather than a Class lets fastjson fill nested
                // generics such as HttpEntity's result; the finally closes the body even when
                // parsing throws.
                return JSON.parseObject(value.string(), type);
            } finally {
                value.close();
            }
        }
    }
}
