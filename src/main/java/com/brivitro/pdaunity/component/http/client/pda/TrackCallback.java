/*
 * Turns a JSON response from a tracking request into either a typed success value or a failure
 * message. onSuccess checks, in order, for an empty body, an "html" key and an "error" object;
 * otherwise it takes the object under Success.d and parses it into the type found by getType.
 * onFailure maps transport errors to a fixed message. Subclasses receive results only through the
 * two overridable hooks onRequestSuccess and onRequestFail, which do nothing here.
 */
package com.brivitro.pdaunity.component.http.client.pda;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brivitro.pdaunity.component.http.callback.SimpleCallback;
import com.brivitro.pdaunity.component.log.XLog;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Describe: 物流轨迹返回值处理
 */
public class TrackCallback<T> extends SimpleCallback<JSONObject> {

    private String TAG = TrackCallback.class.getSimpleName();

    /**
     * Reads the first type argument of the runtime class's direct generic superclass. For an
     * anonymous subclass such as new TrackCallback<Foo>() {} that is Foo. For a plain
     * TrackCallback instance the superclass is SimpleCallback<JSONObject>, so JSONObject is
     * returned. Returns null when there are no type arguments.
     */
    private Type getType() {
        Type superType = this.getClass().getGenericSuperclass();
        ParameterizedType parameterizedType = superType != null ? (ParameterizedType) superType : null;
        if (parameterizedType != null && parameterizedType.getActualTypeArguments().length > 0) {
            return parameterizedType.getActualTypeArguments()[0];
        }
        return null;
    }

    /**
     * 请求成功
     *
     * @param response
     */
    @Override
    @Deprecated
    public void onSuccess(JSONObject response) {
        // The parent handler runs before any checks, so it also sees empty and error responses.
        super.onSuccess(response);
        if (response == null || response.isEmpty()) {
            onRequestFail("返回结果解析失败");
            return;
        }
        XLog.d(TAG, "结果 = " + response.toString());
        // A response carrying an html key is treated as an interception page, and no further keys
        // are read.
        if (response.get("html") != null) { //这个接口需要网络认证
            //网络认证拦截
            onRequestFail("需要网络认证");

        } else {
            if (response.get("error") != null) { //请求异常
                JSONObject error = response.getJSONObject("error");
                String reason = error.getString("reason");
                XLog.e(TAG, "请求错误 = " + reason);
                onRequestFail(reason);


            } else { //请求成功
                // The payload is the nested object d inside Success, and only that inner object is
                // handed to parsing.
                JSONObject resultJson = response.getJSONObject("Success").getJSONObject("d");
                XLog.e(TAG, "请求成功 = " + resultJson);

                Type targetType = getType();
                if (targetType == null) {
                    onRequestFail("返回结果转换失败");
                    return;
                }
                // Re-serializing to a string lets fastjson bind the payload to the resolved Type.
                onRequestSuccess((T) JSON.parseObject(resultJson.toJSONString(), targetType));
            }
        }
    }

    /**
     * 请求错误
     *
     * @param t
     */
    @Override
    @Deprecated
    public void onFailure(Throwable t) {
        super.onFailure(t);
        // Every transport failure reaches the subclass with the same fixed message, and the
        // Throwable is not passed on.
        onRequestFail("网络连接错误");
    }

    /**
     * 解析失败、网络连接错误、返回值错误
     *
     * @param msg
     */
    public void onRequestFail(String msg) {
    }

    /**
     * 请求成功回调
     *
     * @param value
     */
    public void onRequestSuccess(T value) {

    }
}
