/*
 * Rewrites each outgoing request so it carries exactly one User-Agent header with the configured
 * value; removing first drops any value set earlier, since addHeader alone would leave both.
 */
package com.brivitro.pdaunity.component.http.core.base.interceptor;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 给每个请求加上 User-Agent
 */
public class UserAgentInterceptor implements Interceptor {
    private static final String USER_AGENT_HEADER_NAME = "User-Agent";
    private final String userAgent;

    public UserAgentInterceptor(String userAgent) {
        this.userAgent = userAgent;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request().newBuilder()
                .removeHeader(USER_AGENT_HEADER_NAME)
                .addHeader(USER_AGENT_HEADER_NAME, userAgent)
                .build();
        return chain.proceed(request);
    }
}
