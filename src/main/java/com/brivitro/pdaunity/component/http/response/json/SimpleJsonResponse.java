/*
 * Unpacks an HttpEntity envelope into its own result, success flag and message, kept apart from
 * the base class. A true status yields the result, and a false status carries the server's
 * message. A null body gets a fixed parse-failure message, and failure text from the base class is
 * passed through unchanged.
 */
package com.brivitro.pdaunity.component.http.response.json;

import com.brivitro.pdaunity.component.http.core.base.entity.HttpEntity;

import retrofit2.Call;

public class SimpleJsonResponse<T> extends SupportJsonResponse<HttpEntity<T>> {

    private T data;
    private boolean succ = false;
    private String msg;

    public SimpleJsonResponse(Call<HttpEntity<T>> call) {
        super(call);
    }

    @Override
    public void executeSuccess(HttpEntity<T> response){
        if (response == null) {
            setError("解析失败");
        } else if (response.isStatus()) {
            succ = true;
            setData(response.getResult());
        } else {
            setError(response.getMessage());
        }
    }

    @Override
    public void executeError(String error) {
        setError(error);
    }

    public void setData(T data) {
        this.data = data;
    }

    public T getData() {
        return data;
    }

    public void setError(String msg) {
        this.msg = msg;
    }

    public boolean isSucc() {
        return succ;
    }

    public String getError() {
        return msg;
    }
}
