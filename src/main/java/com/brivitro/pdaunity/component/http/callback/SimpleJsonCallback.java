/*
 * Layers business-level hooks over SimpleCallback by reading the HttpEntity body. Every non-200
 * status reaches onFailure(Throwable), so those are reported through the same connection-error
 * branch as a network exception.
 */
package com.brivitro.pdaunity.component.http.callback;

import com.brivitro.pdaunity.component.http.core.base.entity.HttpEntity;
import com.brivitro.pdaunity.component.http.core.base.utils.ErrorCode;

/**
 * 按 HttpEntity 拆开的回调: status 为 true 时 onSuccess(status, message, result),
 * 否则 onFailure(status, message, statusCode, result); 网络异常时 onFailure(false, "网络连接错误", 错误码, null)
 */
public class SimpleJsonCallback<T> extends SimpleCallback<HttpEntity<T>> {

    @Override
    public void onSuccess(HttpEntity<T> response) {
        super.onSuccess(response);
        // A 200 response with no parsed body lands here and is reported as a parse failure with
        // the empty-response code.
        if (response == null) {
            onFailure(false, "解析失败", ErrorCode.CODE_EMPTY_RESPONSE.type, null);
        } else if (response.isStatus()) {
            onSuccess(true, response.getMessage(), response.getResult());
        } else {
            // A missing status code becomes an empty string, so overrides never receive null for
            // code on this path.
            String code = response.getStatusCode() == null ? "" : response.getStatusCode();
            onFailure(false, response.getMessage(), code, response.getResult());
        }
    }

    @Override
    public void onFailure(Throwable throwable) {
        super.onFailure(throwable);
        onFailure(false, "网络连接错误", ErrorCode.CODE_CONNECT_FAIL.type, null);
    }

    /**
     * 业务成功
     */
    public void onSuccess(boolean status, String message, T data) {
    }

    /**
     * 业务失败或请求异常
     */
    public void onFailure(boolean status, String message, String code, T data) {
    }
}
