/*
 * Runs a Retrofit call synchronously and keeps its outcome in shared state: the raw response, the
 * body, a success flag and an error. execute sets these first and then calls the subclass hook,
 * which may override the outcome through setError or setData.
 */
package com.brivitro.pdaunity.component.http.response;

import com.brivitro.pdaunity.component.log.XLog;

import retrofit2.Call;
import retrofit2.Response;

public abstract class SupportResponse <T> {
    private Response<T> response;
    private T data;
    private boolean succ = false;
    private Throwable error;
    private Call<T> call;

    public SupportResponse(Call<T> call) {
        this.call = call;
    }

    public void execute() {
        execute(call);
    }

    public void execute(Call<T> call) {
        try {
            response = call.execute();
            int httpCode = response.code();
            // Only exactly 200 counts as success, so any other code takes the error branch. For
            // example, 204 stores the error with http code 204 and succ stays false.
            if (httpCode == 200) {
                data = response.body();
                if (data == null) {
                    setError(new Throwable("http data parse fail !"));
                } else {
                    succ = true;
                }
            } else {
                setError(new Throwable("http request error. http code: " + httpCode));
            }

            // Runs for every response that arrived, including non-200 codes and null bodies, so
            // subclasses must check isSucc or getData themselves.
            executeSuccess(response);
        } catch (Exception e) {
            executeError(e);
        }
    }

    public abstract void executeError(Exception e);

    public abstract void executeSuccess(Response<T> response);

    public void cancel() {
        call.cancel();
    }

    public Response<T> getResponse() {
        return response;
    }

    public void setData(T data) {
        this.data = data;
    }

    public void setError(String msg) {
        XLog.e("SupportResponse", "请求错误:%s", msg);
        succ = false;
        error = new Throwable(msg);
    }

    /**
     * Unlike the string overload, this one does not log and leaves succ unchanged.
     */
    public void setError(Throwable error) {
        this.error = error;
    }

    public boolean isSucc() {
        return succ;
    }

    public T getData() {
        return data;
    }

    public Throwable getError() {
        return error;
    }
}
