/*
 * Splits a Retrofit result into three overridable hooks, all empty by default; subclasses override
 * only the ones they need.
 */
package com.brivitro.pdaunity.component.http.callback;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * retrofit 回调: http 200 交给 onSuccess, 其它状态码和网络异常交给 onFailure, 最后都调用 onComplete
 */
public class SimpleCallback<T> implements Callback<T> {

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        try {
            // Only exactly 200 counts, so a 201 or 204 goes to onFailure with a message such as
            // http request error. http code: 204.
            if (response.code() == 200) {
                onSuccess(response.body());
            } else {
                onFailure(new Throwable("http request error. http code: " + response.code()));
            }
        } finally {
            // This runs in finally, so onComplete is called even when onSuccess or onFailure
            // throws, and the exception still propagates afterwards.
            onComplete();
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        try {
            onFailure(t);
        } finally {
            onComplete();
        }
    }

    /**
     * 请求成功
     */
    public void onSuccess(T response) {
    }

    /**
     * 请求异常
     */
    public void onFailure(Throwable throwable) {
    }

    /**
     * 请求完成
     */
    public void onComplete() {
    }
}
