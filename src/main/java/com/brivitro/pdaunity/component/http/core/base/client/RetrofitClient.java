/*
 * Builds each service proxy from one shared OkHttpClient and one cached Retrofit per URL string.
 * Subclasses supply the base client and the Retrofit factory. getApi, under the instance lock,
 * wraps that client once with HostInterceptor and fills the cache. HostInterceptor reads the
 * pdaunity.host system property on every request, so changing the property redirects later calls
 * without rebuilding the client or the cached Retrofits.
 */
package com.brivitro.pdaunity.component.http.core.base.client;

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

    /** 主机设置 (系统属性) 的名字, 例如 http://127.0.0.1:8080/ ; HttpEnvConfig 按它给出各服务地址 */
    public static final String HOST_PROPERTY = "pdaunity.host";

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
        // The client is built lazily on the first getApi call and then reused for every URL of
        // this instance; newBuilder keeps createClient's settings and appends HostInterceptor
        // after its interceptors.
        if (mClient == null) {
            // 主机设置在最后一个拦截器里生效, 重试换过的主机也一样改写
            mClient = createClient().newBuilder().addInterceptor(new HostInterceptor()).build();
        }
        // The cache key is the exact URL string, so two spellings of one address get separate
        // Retrofit instances.
        Retrofit retrofit = mRetrofits.get(url);
        if (retrofit == null) {
            retrofit = createRetrofit(url, mClient);
            mRetrofits.put(url, retrofit);
        }
        return retrofit.create(service);
    }

    /**
     * 主机设置, 未设置时为 null; 总以 "/" 结尾
     */
    public static String getHost() {
        String host = System.getProperty(HOST_PROPERTY);
        if (host == null || host.trim().isEmpty()) {
            return null;
        }
        // Trimming comes before the slash check, so a value with trailing spaces and no slash ends
        // with exactly one slash; a blank value counts as unset.
        host = host.trim();
        return host.endsWith("/") ? host : host + "/";
    }

    /**
     * 设置了主机 (HOST_PROPERTY) 时, 只替换请求的 scheme、host 和 port, 保留路径和参数
     */
    static final class HostInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            String setting = getHost();
            if (setting == null) {
                return chain.proceed(request);
            }
            URI host = URI.create(setting);
            HttpUrl url = request.url().newBuilder()
                    .scheme(host.getScheme())
                    .host(host.getHost())
                    .port(host.getPort() > 0 ? host.getPort() : HttpUrl.defaultPort(host.getScheme()))
                    .build();
            return chain.proceed(request.newBuilder().url(url).build());
        }
    }
}
