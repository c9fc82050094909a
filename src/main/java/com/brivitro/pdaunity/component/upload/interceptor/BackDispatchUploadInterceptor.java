/*
 * Uploads each pooled record of the BACK_DISPATCH upload type one at a time through
 * ScanShRequest.uploadBackDispatchOrder and records the outcome on the shared UploadRequest.
 * intercept walks getData in order and marks each record successful or failed, setting an error
 * text and code on failures. A missing response body, a false status or a missing result returns
 * at once, so later records in the batch get no mark. A business rejection or a transport failure
 * marks only that record and the loop goes on.
 */
package com.brivitro.pdaunity.component.upload.interceptor;

import android.util.Log;

import com.brivitro.pdaunity.component.db.manager.scan.upload.pool.TUploadPool;
import com.brivitro.pdaunity.component.enums.backdispatch.ErrorType;
import com.brivitro.pdaunity.component.enums.info.UploadApiType;
import com.brivitro.pdaunity.component.http.HttpManager;
import com.brivitro.pdaunity.component.http.core.base.entity.HttpEntity;
import com.brivitro.pdaunity.component.http.request.scansh.ScanShRequest;
import com.brivitro.pdaunity.component.http.response.ZTOResponse;
import com.brivitro.pdaunity.component.http.rpto.scansh.BackDisptchRPTO;
import com.brivitro.pdaunity.component.upload.base.task.Interceptor.AutoUploadInterceptor;
import com.brivitro.pdaunity.component.upload.base.task.UploadRequest;
import com.brivitro.pdaunity.component.utils.TextUtils;

/**
 * description: 扫描数据上传 : 退件扫派
 */
public class BackDispatchUploadInterceptor implements AutoUploadInterceptor {

    private final static String TAG = "BackDispatchUploadInterceptor";
    /**
     * Default error text, used when the server gives neither a message nor a fail reason.
     */
    private static final String UPLOAD_FAIL = "上传失败,请重新扫描。";

    @Override
    public UploadApiType bindUploadApiType() {
        return UploadApiType.BACK_DISPATCH;
    }

    @Override
    public UploadRequest intercept(UploadRequest uploadRequest) {
        Log.e(TAG, "退件扫派上传 >> ");
        // The handler flag is set before the loop, so it is set even when getData is empty.
        uploadRequest.setHandler(true);

        for (TUploadPool tUploadPool : uploadRequest.getData()) {
            ZTOResponse returnDispatchOrder = HttpManager.get(ScanShRequest.class).uploadBackDispatchOrder(tUploadPool.getBillCode(), tUploadPool.getDispatchUserCode(),
                    tUploadPool.getLastSiteCode(), tUploadPool.getCarSign(), tUploadPool.getUnLoadCarState(), "" + tUploadPool.getScanTime());
            // The response fields are read only after execute() runs, so this call must come
            // before isSucc and getData.
            returnDispatchOrder.execute();
            if (returnDispatchOrder.isSucc()) {
                HttpEntity data = (HttpEntity) returnDispatchOrder.getData();
                // errMsg starts as the default. A non-empty server message replaces it, and later
                // a non-empty rpto.failReason replaces that, so the most specific text wins.
                String errMsg = UPLOAD_FAIL;
                if (data == null) {
                    uploadRequest.setError(errMsg);
                    uploadRequest.setUploadFail(tUploadPool);
                    uploadRequest.setErrorCode(ErrorType.TIMEOUT.getType());
                    // Returning here leaves every later record in the batch without a success or
                    // fail mark.
                    return uploadRequest;
                }
                if (!TextUtils.isEmpty(data.getMessage())) {
                    errMsg = data.getMessage();
                }
                // A false status uses the timeout code, and errMsg carries the server message if
                // one was given.
                if (!data.isStatus()) {
                    uploadRequest.setUploadFail(tUploadPool);
                    uploadRequest.setError(errMsg);
                    uploadRequest.setErrorCode(ErrorType.TIMEOUT.getType());
                    return uploadRequest;
                }
                BackDisptchRPTO rpto = (BackDisptchRPTO) data.getResult();
                if (rpto == null) {
                    uploadRequest.setUploadFail(tUploadPool);
                    uploadRequest.setError(errMsg);
                    uploadRequest.setErrorCode(ErrorType.TIMEOUT.getType());
                    return uploadRequest;
                }
                // The server's dispatch user and partner fields are copied onto the record before
                // the success check, so both the success and failure paths keep them.
                tUploadPool.setDispatchUserCode(rpto.userCode);
                tUploadPool.setDispatchUserName(rpto.userName);
                tUploadPool.setCustomerId(rpto.partnerCode);
                tUploadPool.setCustomerName(rpto.partnerName);
                if (rpto.hasSucceed) {
                    uploadRequest.setUploadSuccess(tUploadPool);
                    continue;
                }
                if (!TextUtils.isEmpty(rpto.failReason)) {
                    errMsg = rpto.failReason;
                }
                uploadRequest.setUploadFail(tUploadPool);
                uploadRequest.setError(errMsg);
                // A failType of 1 maps to the timeout code, and any other value maps to the
                // upload-fail code.
                if (1 == rpto.failType) {
                    uploadRequest.setErrorCode(ErrorType.TIMEOUT.getType());
                } else {
                    uploadRequest.setErrorCode(ErrorType.UPLOAD_FAIL.getType());
                }
            } else {
                // A transport failure marks this record with the timeout code and a fixed network
                // message, then moves on to the next record.
                Log.e(TAG, "网络错误");
                uploadRequest.setUploadFail(tUploadPool);
                uploadRequest.setErrorCode(ErrorType.TIMEOUT.getType());
                uploadRequest.setError("请检查网络连接状态！");
            }
        }
        // Reached only when no early return happened, in which case each record has been marked
        // exactly once.
        return uploadRequest;
    }
}
