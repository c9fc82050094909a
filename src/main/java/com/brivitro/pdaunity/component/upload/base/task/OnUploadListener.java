/*
 * Progress callback driven by UploadTask: total, success and failure counts, current sub-task
 * count, and completion.
 */
package com.brivitro.pdaunity.component.upload.base.task;

public interface OnUploadListener {

    void totalSizeChange(int size);

    void uploadSizeChange(int size);

    void failSizeChange(int size, String msg);

    void currentChange(int size);

    void finish();
}
