package com.brivitro.pdaunity.component.http.core.base.client;

import com.brivitro.pdaunity.component.http.HttpEnvConfig;

import java.io.IOException;
import java.net.URI;
import java.util.HashMap;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;

/**
 * Retrofit 客户端基类: 一个 OkHttpClient, 每个 baseUrl 一个 Retrofit
 */
public abstract class RetrofitClient {

    private boolean debug;

    private OkHttpClient mClient;

    private final Map<String, Retrofit> mRetrofits = new HashMap<>();

    public abstract OkHttpClient createClient();

    public abstract Retrofit createRetrofit(String url, OkHttpClient client);

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public boolean isDebug() {
        return debug;
    }

    /**
     * 按 url 创建 service; 同一 url 共用一个 Retrofit
     */
    public synchronized <T> T getApi(String url, Class<T> service) {
        if (mClient == null) {
            // 主机设置在最后一个拦截器里生效, 重试换过的主机也一样改写
            mClient = createClient().newBuilder().addInterceptor(new HostInterceptor()).build();
        }
        Retrofit retrofit = mRetrofits.get(url);
        if (retrofit == null) {
            retrofit = createRetrofit(url, mClient);
            mRetrofits.put(url, retrofit);
        }
        return retrofit.create(service);
    }

    /**
     * 设置了主机 (HttpEnvConfig.HOST_PROPERTY) 时, 只替换请求的 scheme、host 和 port, 保留路径和参数
     */
    static final class HostInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            URI host = HttpEnvConfig.getHostUri();
            if (host == null) {
                return chain.proceed(request);
            }
            HttpUrl url = request.url().newBuilder()
                    .scheme(host.getScheme())
                    .host(host.getHost())
                    .port(host.getPort() > 0 ? host.getPort() : HttpUrl.defaultPort(host.getScheme()))
                    .build();
            return chain.proceed(request.newBuilder().url(url).build());
        }
    }
}
