/*
 * Retries failed calls to hosts that DynamicHostManager supports. It first retries on the same
 * host as many times as the RetryCount annotation allows, then moves to each next host offered,
 * until a response succeeds or no host is left.
 */
package com.brivitro.pdaunity.component.http.core.base.interceptor;

import android.text.TextUtils;

import com.brivitro.pdaunity.component.http.core.annotation.RetryCount;
import com.brivitro.pdaunity.component.http.dynamic.DynamicHostManager;

import java.io.IOException;
import java.lang.reflect.Method;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Invocation;

/**
 * @类名 RetryInterceptor
 * @描述 请求失败时按RetryCount注解重试，之后切换到下一个动态host
 */
public class RetryInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        // The request, response and attempt count belong to this call: one interceptor serves
        // every call of the client, and calls run at the same time.
        Request request = chain.request();
        Response response = chain.proceed(request);
        int nowRetryCount = 0;

        Method method = null;
        Invocation invocation = request.tag(Invocation.class);
        if (invocation != null) {
            method = invocation.method();
        }

        RetryCount annotation = null;
        if (method != null) {
            annotation = method.getAnnotation(RetryCount.class);
        }


        // Checked once against the original URL, so a call to an unsupported host returns its
        // first response without retrying.
        boolean needDynamic = DynamicHostManager.getInstance().hasSupportDynamicHost(request.url().toString());
        while (!response.isSuccessful() && needDynamic) {
            // With extraCount 2, a host gets three attempts: the first, then two retries counted
            // up to 2, after which the counter resets and the next host is tried. Without the
            // annotation, each failure moves straight to the next host.
            if (annotation == null || annotation.extraCount() <= 0 || nowRetryCount >= annotation.extraCount()) {
                nowRetryCount = 0;
                final HttpUrl oldUrl = request.url();
                String nextHost = DynamicHostManager.getInstance().getNextHost(oldUrl.toString());
                if (TextUtils.isEmpty(nextHost)) {
                    break;
                } else {
                    request = retry(request, oldUrl, nextHost);
                    // The previous response is closed before the next attempt. Exceptions from
                    // proceed are not caught and end the loop.
                    response.close();
                    response = chain.proceed(request);
                }
            } else {
                nowRetryCount++;
                response.close();
                response = chain.proceed(request);
            }
        }

        return response;
    }

    /**
     * A base without an explicit port takes the default port of its scheme from HttpUrl.
     */
    private Request retry(Request request, HttpUrl oldUrl, String newHost) {
        Request.Builder builder = request.newBuilder();
        HttpUrl newBaseUrl = HttpUrl.parse(newHost);
        //只替换scheme、host和port，保留原有路径和参数
        HttpUrl newFullUrl = oldUrl
                .newBuilder()
                .scheme(newBaseUrl.scheme())
                .host(newBaseUrl.host())
                .port(newBaseUrl.port())
                .build();
        return builder.url(newFullUrl).build();
    }
}
