/*
 * Callback that unpacks a converted response and re-dispatches it to onRequestSuccess with a typed
 * object or to onRequestFail with a message. Subclasses override those two empty hooks. The target
 * type comes from the first type argument of the runtime class's direct superclass, so an
 * anonymous new PDACallback<Foo>(){} yields Foo, while a plain PDACallback instance yields
 * JSONObject from SimpleCallback<JSONObject>. Transport failures also end in onRequestFail.
 */
package com.brivitro.pdaunity.component.http.client.pda;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brivitro.pdaunity.component.http.callback.SimpleCallback;
import com.brivitro.pdaunity.component.log.XLog;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class PDACallback<T> extends SimpleCallback<JSONObject> {

    private String TAG = "PDACallback";

    private Type getType() {
        Type superclass = getClass().getGenericSuperclass();
        ParameterizedType parameterized = null;
        if (superclass != null) {
            parameterized = (ParameterizedType) superclass;
        }
        if (parameterized != null && parameterized.getActualTypeArguments().length > 0) {
            return parameterized.getActualTypeArguments()[0];
        }
        return null;
    }

    @Deprecated
    @Override
    public void onSuccess(JSONObject response) {
        super.onSuccess(response);
        // A null or empty object, as the XML converter returns for an empty or unparsable body, is
        // reported as a parse failure.
        if (response == null || response.isEmpty()) {
            onRequestFail("返回结果解析失败");
            return;
        }
        XLog.d(TAG, "结果 = " + response.toString());
        // An HTML page converts to a top-level html key, reported as needing network
        // authentication.
        if (response.get("html") != null) {
            onRequestFail("需要网络认证");
            return;
        }
        // Without an error key the payload is read at Success.d, the JSON form of
        // <Success><d>...</d></Success>.
        if(response.get("error") == null) {
            JSONObject result = response.getJSONObject("Success").getJSONObject("d");
            XLog.e(TAG, "请求成功 = " + result);
            Type type = getType();
            if(type == null){
                onRequestFail("返回结果转换失败");
                return;
            }
            // Re-serialises the d object and parses it into the target type.
            T t = JSON.parseObject(result.toJSONString(), type);
            onRequestSuccess(t);
        } else{
            if(response.containsKey("error")){
                JSONObject error = response.getJSONObject("error");
                String reason = error.getString("reason");
                XLog.e(TAG, "请求错误 = " + reason);
                onRequestFail(reason);
                return;
            }
            onRequestFail("服务器异常");
        }
    }

    /**
     * Empty hook; receives either the server's reason text or a fixed message.
     */
    public void onRequestFail(String err){

    }

    public void onRequestSuccess(T response){

    }

    @Deprecated
    @Override
    public void onFailure(Throwable throwable) {
        super.onFailure(throwable);
        onRequestFail("网络连接错误");
    }
}
