/*
 * Declares a hook that inspects a task model and yields an online result for that task.
 */
package com.brivitro.pdaunity.component.upload.base.task.Interceptor;

import com.brivitro.pdaunity.component.upload.base.task.OnlineResult;
import com.brivitro.pdaunity.component.upload.base.task.TaskModel;

public interface OnlineUploadInterceptor {

    /**
     * 当前拦截器拦截结果
     */
    OnlineResult intercept(TaskModel model);
}
