package com.brivitro.pdaunity.component.upload.base.task;

/**
 * 在线上传拦截器（OnlineUploadInterceptor）的拦截结果
 */
public class OnlineResult {

    /**
     * 是否通过
     */
    public boolean success;

    /**
     * 提示信息
     */
    public String msg;

    public OnlineResult(boolean success, String msg) {
        this.success = success;
        this.msg = msg;
    }
}
