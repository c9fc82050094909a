package com.brivitro.pdaunity.component.http.core.base.callback;

/**
 * 请求回调
 */
public interface OnHttpCallBack<T> {
    /**
     * 请求成功回调
     *
     * @param data 成功
     */
    void onSuccess(T data);

    /**
     * 请求异常回调
     *
     * @param throwable 异常信息
     */
    void onFailure(Throwable throwable);

    /**
     * 请求完成
     */
    void onComplete();

    /**
     * 上传进度
     *
     * @param byteWritten 已上传byte
     * @param contentLength 总上传大小
     * @param done 是否上传完成
     */
    void onRequestProgress(long byteWritten, long contentLength, boolean done);

    /**
     * 下载进度
     *
     * @param bytesRead 已下载byte
     * @param contentLength 总下载大小
     * @param done 是否下载完成
     */
    void onResponseProgress(long bytesRead, long contentLength, boolean done);
}
