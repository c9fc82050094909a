/*
 * Callback base that turns a single success value into a status code. HttpEntity results map to
 * CODE_SUCC or CODE_ERROR according to isStatus, JSONObject results always map to CODE_SUCC, and
 * anything else is routed to onFailure.
 */
package com.brivitro.pdaunity.component.http.core.base.callback;

import com.alibaba.fastjson.JSONObject;
import com.brivitro.pdaunity.component.http.core.base.entity.HttpEntity;

/**
 * Subclasses implement onSuccess(int, T) and the remaining OnHttpCallBack methods; only codes 0
 * and 1 are produced here.
 */
public abstract class AsynHttpCallBack<T> implements OnHttpCallBack<T> {
    /**
     * 请求成功状态code
     */
    public static final int CODE_SUCC = 0;

    /**
     * 请求错误，并不是请求异常
     * 服务端返回的执行错误
     */
    public static final int CODE_ERROR = 1;

    /**
     * 登陆状态失效
     */
    public static final int CODE_UNLOGIN = 2;

    /**
     * 无数据
     */
    public static final int CODE_NODATA = 3;

    /**
     * 请求成功回调
     *
     * @param code 错误码
     * @param data 成功
     */
    public abstract void onSuccess(int code, T data);

    /**
     * 请求成功回调
     *
     * @param data 成功
     */
    @Override
    public void onSuccess(T data) {
        if (data instanceof HttpEntity) {
            if (((HttpEntity) data).isStatus()) {
                onSuccess(CODE_SUCC, data);
            } else {
                onSuccess(CODE_ERROR, data);
            }
        } else if (data instanceof JSONObject) {
            onSuccess(CODE_SUCC, data);
        } else {
            // The exception message names the result's simple class name.
            onFailure(new Exception("This is " + data.getClass().getSimpleName()
                    + " Class not is HttpEntity or JSONObject."));
        }
    }
}
