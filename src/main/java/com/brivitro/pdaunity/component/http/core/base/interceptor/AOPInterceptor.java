/*
 * Times each HTTP call passing through an OkHttp chain and hands the timing, URL, method and both
 * bodies to the HttpAOP aspect through a hand-built AspectJ join point. intercept calls proceed,
 * then the two body readers, then composeWithAOP. It returns a response whose body is rebuilt from
 * the string it read. The charset field is shared by both readers: the request reader overwrites
 * it, and the response reader decodes with whatever value it then holds.
 */
package com.brivitro.pdaunity.component.http.core.base.interceptor;

import com.brivitro.lib.aspectj.collection.aop.HttpAOP;
import com.brivitro.pdaunity.component.utils.TextUtils;

import java.io.IOException;
import java.nio.charset.Charset;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.GzipSource;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * @类名 AOPInterceptor
 * @描述 通过拦截器方式获取url信息 将结果发送给切面进行操作
 */
public class AOPInterceptor implements Interceptor {

    private Charset charset;

    {
        // Default used until a request with a content type replaces it; after that, later calls on
        // this instance keep the replaced value.
        charset = Charset.forName("UTF-8");
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        // Taken before proceed, so the reported time covers the network call and the reading of
        // both bodies, up to the call to composeWithAOP.
        long start = System.currentTimeMillis();
        Request request = chain.request();

        Response response = chain.proceed(request);
        final MediaType mediaType = response.body().contentType();

        //获取请求响应
        String requestBodyStr = getRequestBody(request);
        String responseBodyStr = getResponseBody(response);

        // Strings longer than 1000 characters reach the aspect as a fixed note instead. A
        // 1500-character response is reported as the note, while the caller still receives all
        // 1500 characters.
        composeWithAOP(System.currentTimeMillis() - start,
                request.url().toString(),
                request.method(),
                (!TextUtils.isEmpty(requestBodyStr) && requestBodyStr.length() > 1000) ? "数据超长,放弃采集" : requestBodyStr,
                (!TextUtils.isEmpty(responseBodyStr) && responseBodyStr.length() > 1000) ? "数据超长,放弃采集" : responseBodyStr);

        //返回结果给业务方
        if (TextUtils.isEmpty(responseBodyStr)) {
            // An empty string means the body was empty, declared a zero length or failed to read,
            // so the original response is passed on unchanged.
            return response;
        } else {
            return response.newBuilder()
                    .body(ResponseBody.create(mediaType, responseBodyStr))
                    .build();
        }
    }

    /**
     * @方法名 getRequestBody
     * @描述 获取请求体
     */
    private String getRequestBody(Request request) {
        try {
            if (request != null && request.body() != null) {
                Buffer buffer = new Buffer();
                request.body().writeTo(buffer);
                MediaType mediaType = request.body().contentType();
                if (mediaType != null) {
                    // Writes the shared field, so the response of the same call is decoded with
                    // this request's charset; a content type without a charset parameter yields
                    // UTF-8.
                    charset = mediaType.charset(Charset.forName("UTF-8"));
                }
                String requestBody = buffer.readString(charset);
                return requestBody;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * @方法名 getResponseBody
     * @描述 获取响应体
     */
    private String getResponseBody(Response response) {
        try {
            //解压缩问题
            Headers headers = response.headers();
            long gzipLength = response.body().contentLength();
            BufferedSource source = response.body().source();
            source.request(Long.MAX_VALUE);
            Buffer buffer = source.buffer();
            //是否是GZIP压缩的数据
            if ("gzip".equalsIgnoreCase(headers.get("Content-Encoding"))) {
                GzipSource gzippedResponseBody = null;
                try {
                    gzippedResponseBody = new GzipSource(buffer.clone());
                    buffer = new Buffer();
                    buffer.writeAll(gzippedResponseBody);
                } finally {
                    if (gzippedResponseBody != null) {
                        gzippedResponseBody.close();
                    }
                }
            }
            // contentLength is -1 when the length is unknown, so only a declared zero length gives
            // an empty string; a chunked body is still decoded.
            if (gzipLength != 0) {
                String responseBody = buffer.clone().readString(charset);
                return responseBody;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    //---------------------------------- 以下是AOP合成代码 ----------------------------------

    static {
        // 初始化切面 pointcut
        initJoinPoints();
    }

    private static JoinPoint.StaticPart composeJoinPoint;

    /**
     * composeJoinPoint has no initializer, so the value set here from the static block is kept.
     * The parameter types and names given must stay in step with composeWithAOP.
     */
    private static void initJoinPoints() {
        Factory factory = new Factory("AOPInterceptor.java", AOPInterceptor.class);
        composeJoinPoint = factory.makeSJP(JoinPoint.METHOD_EXECUTION,
                factory.makeMethodSig("2",
                        "composeWithAOP",
                        "com.brivitro.pdaunity.component.http.core.base.interceptor.AOPInterceptor",
                        "long:java.lang.String:java.lang.String:java.lang.String:java.lang.String",
                        "time:url:method:requestBodyStr:responseBodyStr",
                        "",
                        "void"),
                111);
    }

    /**
     * 将请求信息交给切面
     */
    private void composeWithAOP(final long time,
                                final String url,
                                final String method,
                                final String requestBodyStr,
                                final String responseBodyStr) {
        // Arguments go in the same order as the names in the signature; this is passed as both the
        // executing object and the target.
        JoinPoint joinPoint = Factory.makeJP(composeJoinPoint, this, this, new Object[]{time, url, method, requestBodyStr, responseBodyStr});
        HttpAOP.aspectOf().onHttpCollection(joinPoint);
    }
}
