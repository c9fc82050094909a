/*
 * Declares a hook that takes an upload request and returns a request, bound to one upload API
 * type.
 */
package com.brivitro.pdaunity.component.upload.base.task.Interceptor;

import com.brivitro.pdaunity.component.enums.info.UploadApiType;
import com.brivitro.pdaunity.component.upload.base.task.UploadRequest;

public interface AutoUploadInterceptor {
    UploadRequest intercept(UploadRequest request);

    UploadApiType bindUploadApiType();
}
