/*
 * Callback with one argument-less method, onFinish, for signalling that uploading has completed.
 */
package com.brivitro.pdaunity.component.upload.base.task;

/**
 * 上传完成回调
 */
public interface OnUploadFinishListener {
    void onFinish();
}
