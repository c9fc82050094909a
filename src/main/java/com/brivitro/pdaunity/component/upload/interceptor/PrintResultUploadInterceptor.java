/*
 * Sends a print callback for each pooled PRINT_CALLBACK record, passing its bill code and function
 * type. Each record is marked successful or failed purely on whether the call succeeded. Records
 * are handled independently, so one failure does not stop the rest.
 */
package com.brivitro.pdaunity.component.upload.interceptor;

import android.util.Log;

import com.brivitro.pdaunity.component.db.manager.scan.upload.pool.TUploadPool;
import com.brivitro.pdaunity.component.enums.info.UploadApiType;
import com.brivitro.pdaunity.component.http.HttpManager;
import com.brivitro.pdaunity.component.http.request.scansh.ScanShRequest;
import com.brivitro.pdaunity.component.http.response.json.SimpleJsonResponse;
import com.brivitro.pdaunity.component.upload.base.task.Interceptor.AutoUploadInterceptor;
import com.brivitro.pdaunity.component.upload.base.task.UploadRequest;

/**
 * description: 扫描数据上传 : 打印回传
 */
public class PrintResultUploadInterceptor implements AutoUploadInterceptor {

    private final static String TAG = "PrintResultInterceptor";
    private ScanShRequest mRequest = HttpManager.get(ScanShRequest.class);

    @Override
    public UploadApiType bindUploadApiType() {
        return UploadApiType.PRINT_CALLBACK;
    }

    @Override
    public UploadRequest intercept(UploadRequest uploadRequest) {
        uploadRequest.setHandler(true);
        for (TUploadPool pool : uploadRequest.getData()) {
            // Only the transport result is checked, and the Boolean payload of the response is not
            // read.
            SimpleJsonResponse<Boolean> respond = mRequest.printCallBack(pool.getBillCode(), pool.getFunctionType());
            respond.execute();
            if (respond.isSucc()) {
                uploadRequest.setUploadSuccess(pool);
            } else {
                uploadRequest.setUploadFail(pool);
                // The error text is only logged and is not set on the request.
                Log.e(TAG, respond.getError());
            }
        }
        return uploadRequest;
    }
}
