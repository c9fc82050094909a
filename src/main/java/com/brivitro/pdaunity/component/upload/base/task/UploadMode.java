/*
 * Distinguishes immediate, user-triggered and scheduled uploads; MANUAL makes OweDataFilter show
 * toasts.
 */
package com.brivitro.pdaunity.component.upload.base.task;

public enum UploadMode {

    // 立即上传
    AT_ONCE,

    // 手动触发的后台上传,提示性更强的上传任务
    MANUAL,

    // 后台自动调度的后台上传
    AUTO
}
