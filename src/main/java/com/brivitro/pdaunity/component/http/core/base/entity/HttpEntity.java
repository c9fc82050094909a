/*
 * Service methods declare Call<HttpEntity<X>>, and the response converter hands that full type to
 * fastjson, so result is parsed as X while the other three fields stay plain values.
 */
package com.brivitro.pdaunity.component.http.core.base.entity;

/**
 * 服务端统一返回结构: {"status":true,"message":"","statusCode":"","result":{}}
 */
public class HttpEntity<T> {
    /** 业务是否成功 */
    private boolean status;
    /** 提示信息 */
    private String message;
    /** 业务状态码 */
    private String statusCode;
    /** 业务数据 */
    private T result;

    /**
     * status is a primitive, so a reply without it reads as false; the is-prefixed getter still
     * binds to the JSON key status.
     */
    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

    public T getResult() {
        return result;
    }

    public void setResult(T result) {
        this.result = result;
    }
}
