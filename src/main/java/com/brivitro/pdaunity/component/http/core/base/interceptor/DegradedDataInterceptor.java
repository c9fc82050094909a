/*
 * Records failures of the check endpoints listed in CheckType as degradation events, while passing
 * every call through. A thrown exception is classified by dueErrorMsg and rethrown. An empty body
 * or a non-2xx status is recorded by getData. getData builds each event on a pool thread from the
 * stored settings and token and adds it to DegradedDataManage. Returned responses carry a body
 * rebuilt from the decoded string.
 */
package com.brivitro.pdaunity.component.http.core.base.interceptor;

import com.brivitro.pdaunity.component.http.core.base.entity.DegradedData;
import com.brivitro.pdaunity.component.http.core.base.entity.DegradedDataManage;
import com.brivitro.pdaunity.component.http.core.base.utils.ErrorCode;
import com.brivitro.pdaunity.component.sp.model.Settings;
import com.brivitro.pdaunity.component.sp.model.Token;
import com.brivitro.pdaunity.component.utils.TextUtils;
import com.brivitro.pdaunity.component.utils.ThreadPoolManager;
import com.brivitro.tinyset.TinySet;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.nio.charset.Charset;
import java.util.UUID;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.GzipSource;

/**
 * @类名 DegradedDataInterceptor
 * @描述 拦截接口返回数据，
 * 并在返回为非200时，记录数据
 */
public class DegradedDataInterceptor implements Interceptor {

    private Charset charset;

    /**
     * 异常信息
     */
    public String exceptionMsg;

    /**
     * 异常编码
     */
    public String errorCode;

    {
        charset = Charset.forName("UTF-8");
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        //获取请求
        Request request = chain.request();

        //请求uri
        String uri = request.url().uri().getPath();

        //请求报文主体
        String reqBody = getRequestBody(request);

        //获取本次接口的类型
        CheckType type = CheckType.getCheckType(uri);

        //返回对应值
        Response response;
        try {
            response = chain.proceed(request);
        } catch (Exception e) {
            //断网也记录
            dueErrorMsg(uri, reqBody, type, e);
            //继续抛给底层
            throw e;
        }
        //返回类型
        final MediaType mediaType = response.body().contentType();

        //返回报文主体
        String respBody = getResponseBody(response);
        if (TextUtils.isEmpty(respBody)) {
            //返回报文为空，记录空错误
            if (type != null) {
                // Records the empty-response code and name in place of a status and body; an empty
                // string also covers a declared zero length or a read failure.
                getData(uri,
                        type.name,
                        reqBody,
                        ErrorCode.CODE_EMPTY_RESPONSE.type,
                        ErrorCode.CODE_EMPTY_RESPONSE.name);
            }
            return response;
        }

        // isSuccessful covers every 2xx status; a 404 with body text is recorded with excCode
        // "404" and the body as excMsg.
        if (type != null && !response.isSuccessful()) {
            //code为200(正常时)不处理，非200时，正常记录
            getData(uri, type.name, reqBody, response.code() + "", respBody);
        }
        // The body source was buffered while reading, so a new body is built from the decoded
        // string for the caller.
        return response.newBuilder()
                .body(ResponseBody.create(mediaType, respBody))
                .build();
    }

    private void dueErrorMsg(String uri, String reqBody, CheckType type, Exception e) {
        String msg;
        String code;
        // Checked in this order; any exception other than these three maps to CODE_OTHER.
        if (e instanceof SocketTimeoutException) {
            msg = ErrorCode.CODE_TIME_OUT.name;
            code = ErrorCode.CODE_TIME_OUT.type;
        } else if (e instanceof ConnectException) {
            msg = ErrorCode.CODE_CONNECT_FAIL.name;
            code = ErrorCode.CODE_CONNECT_FAIL.type;
        } else if (e instanceof UnknownHostException) {
            // 未知主机
            msg = ErrorCode.CODE_UNKNOWN_HOST.name;
            code = ErrorCode.CODE_UNKNOWN_HOST.type;
        } else {
            //其他异常
            msg = ErrorCode.CODE_OTHER.name;
            code = ErrorCode.CODE_OTHER.type;
        }
        // These public fields hold only the latest failure seen by this instance and are
        // overwritten by each later one, whether or not the path is known.
        exceptionMsg = msg;
        errorCode = code;
        if (type != null) {
            getData(uri, type.name, reqBody, code, msg);
        }
    }

    /**
     * 记录数据
     */
    private void getData(final String uri,
                         final String pathName,
                         final String reqPara,
                         final String excCode,
                         final String excMsg) {
        // Runs on the pool, so the calling thread returns without waiting for the settings, the
        // token or the storage.
        ThreadPoolManager.getInstance().execute(new Runnable() {

            @Override
            public void run() {
                Settings mSettings = TinySet.get(Settings.class);
                //获取用户相关信息
                Token mToken = TinySet.get(Token.class);
                DegradedData data = new DegradedData();
                DegradedData.InputDTO inputDTO = new DegradedData.InputDTO();
                try {
                    data.deviceId = mToken.sn;
                    data.eventId = "pdaBusinessDegradable";
                    // A random UUID with its hyphens removed gives a 32-character hex message id.
                    data.messageId = UUID.randomUUID().toString().replace("-", "");
                    data.timestamp = System.currentTimeMillis();

                    inputDTO.siteId = mToken.u_company_id;
                    inputDTO.siteName = mToken.u_company_name;
                    inputDTO.functionType = mSettings.functionType;
                    inputDTO.functionName = mSettings.functionName;
                    inputDTO.path = uri;
                    inputDTO.pathName = pathName;
                    inputDTO.reqPara = reqPara;
                    inputDTO.excCode = excCode;
                    inputDTO.excMsg = excMsg;

                    data.inputs = inputDTO;

                    DegradedDataManage.getInstance().add(data);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

        });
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
                Charset charset = this.charset;
                if (mediaType != null) {
                    // The charset defaults to UTF-8 and is kept local; the response is decoded
                    // with the charset of its own request.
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
            // Loads the whole body into the source's buffer; reading from clones leaves those
            // bytes in place for the returned response.
            source.request(Long.MAX_VALUE);
            Buffer buffer = source.buffer();
            //是否是GZIP压缩的数据
            if ("gzip".equalsIgnoreCase(headers.get("Content-Encoding"))) {
                GzipSource gzippedResponseBody = null;
                try {
                    // Inflates a copy of the compressed bytes into a fresh buffer, leaving the
                    // original buffer untouched.
                    gzippedResponseBody = new GzipSource(buffer.clone());
                    buffer = new Buffer();
                    buffer.writeAll(gzippedResponseBody);
                } finally {
                    if (gzippedResponseBody != null) {
                        gzippedResponseBody.close();
                    }
                }
            }
            // contentLength is -1 when the length is unknown, so only a declared zero length
            // returns an empty string; a chunked body is still decoded.
            if (gzipLength != 0) {
                Charset charset = this.charset;
                // The charset comes from the request's content type, not the response's; with no
                // request body or no charset parameter, the UTF-8 default is kept.
                MediaType reqType = response.request().body() != null
                        ? response.request().body().contentType() : null;
                if (reqType != null) {
                    charset = reqType.charset(Charset.forName("UTF-8"));
                }
                String responseBody = buffer.clone().readString(charset);
                return responseBody;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
