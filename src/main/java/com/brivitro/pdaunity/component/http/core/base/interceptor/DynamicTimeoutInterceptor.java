/*
 * Applies per-method timeouts from the DynamicTimeout annotation on the Retrofit interface method
 * that produced the request, found through the Invocation tag.
 */
package com.brivitro.pdaunity.component.http.core.base.interceptor;

import com.brivitro.pdaunity.component.http.core.annotation.DynamicTimeout;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Invocation;

/**
 * @类名 DynamicTimeoutInterceptor
 * @描述 按接口方法上的DynamicTimeout注解设置超时时间
 */
public class DynamicTimeoutInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Method method = null;
        Invocation invocation = request.tag(Invocation.class);
        if (invocation != null) {
            method = invocation.method();
        }
        DynamicTimeout annotation = null;
        if (method != null) {
            annotation = method.getAnnotation(DynamicTimeout.class);
        }
        // A timeout of 500 sets the connect, read and write timeouts to 500 ms for this call only.
        // Zero, a negative value, a missing annotation or a request not built by Retrofit keeps
        // the client's timeouts.
        if (annotation != null && annotation.timeout() > 0) {
            //如果超时时间为0或者为空，使用默认控制
            return chain.withConnectTimeout(annotation.timeout(), TimeUnit.MILLISECONDS)
                    .withReadTimeout(annotation.timeout(), TimeUnit.MILLISECONDS)
                    .withWriteTimeout(annotation.timeout(), TimeUnit.MILLISECONDS)
                    .proceed(request);
        }
        return chain.proceed(request);
    }
}
