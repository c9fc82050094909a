/*
 * Uploads every pooled LOCAL_IP_TIME_CONSUMING record in one batch request. intercept runs each
 * record through convert, which reads timing fields from the record's JSON extend, sends the list
 * with uploadTimeConsumingData, and then marks the whole batch. All records succeed when the call
 * succeeds and the body status is true, and all fail otherwise. The reply carries no per-record
 * result, so the outcome is always shared by the whole batch.
 */
package com.brivitro.pdaunity.component.upload.interceptor;

import com.alibaba.fastjson.JSON;
import com.brivitro.pdaunity.component.db.extend.LocalIPTimeConsumingCollectionExtend;
import com.brivitro.pdaunity.component.db.manager.scan.upload.pool.TUploadPool;
import com.brivitro.pdaunity.component.enums.info.UploadApiType;
import com.brivitro.pdaunity.component.http.HttpManager;
import com.brivitro.pdaunity.component.http.request.scansh.ScanShRequest;
import com.brivitro.pdaunity.component.http.response.ZTOResponse;
import com.brivitro.pdaunity.component.http.rqto.localip.LocalIPTimeConsumingRQTO;
import com.brivitro.pdaunity.component.log.XLog;
import com.brivitro.pdaunity.component.upload.base.task.Interceptor.AutoUploadInterceptor;
import com.brivitro.pdaunity.component.upload.base.task.UploadRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * description: 掌上营业厅耗时上传
 */
public class LocalIPTimeConsumingInterceptor implements AutoUploadInterceptor {

    private static final String TAG = "LocalIPTimeConsumingInterceptor";

    @Override
    public UploadApiType bindUploadApiType() {
        return UploadApiType.LOCAL_IP_TIME_CONSUMING;
    }

    /**
     * The request object is fetched once when the interceptor is constructed and reused by every
     * intercept call.
     */
    private ScanShRequest mRequest = HttpManager.get(ScanShRequest.class);

    @Override
    public UploadRequest intercept(UploadRequest uploadRequest) {
        uploadRequest.setHandler(true);
        ArrayList<LocalIPTimeConsumingRQTO> timeConsumingList = new ArrayList<>();
        for (TUploadPool pool : uploadRequest.getData()) {
            convert(pool, timeConsumingList);
        }
        // The request is sent even when getData is empty. In that case an empty list is posted and
        // the marking loops touch no record.
        ZTOResponse<Object> respond = mRequest.uploadTimeConsumingData(timeConsumingList);
        respond.execute();
        // Both the transport result and the body status must be true for the batch to count as
        // uploaded.
        if (respond.isSucc() && respond.getData().isStatus()) {
            XLog.d(TAG, "上传成功", JSON.toJSONString(respond.getData()));
            success(uploadRequest);
        } else {
            XLog.e(TAG, "上传异常", respond.getError());
            fail(uploadRequest);
        }
        return uploadRequest;
    }

    private void success(UploadRequest request) {
        for (TUploadPool tUploadPool : request.getData()) {
            request.setUploadSuccess(tUploadPool);
        }
    }

    private void fail(UploadRequest request) {
        for (TUploadPool tUploadPool : request.getData()) {
            request.setUploadFail(tUploadPool);
        }
    }

    /**
     * Builds one request item from the bill code plus callMode, functionName, linkName and
     * consumingTime parsed from the extend JSON, and appends it to the caller's list in record
     * order.
     */
    private void convert(TUploadPool tUploadPool, List<LocalIPTimeConsumingRQTO> list) {
        LocalIPTimeConsumingCollectionExtend extend = JSON.parseObject(tUploadPool.getExtend(),
                LocalIPTimeConsumingCollectionExtend.class);
        LocalIPTimeConsumingRQTO rqto = new LocalIPTimeConsumingRQTO();
        rqto.billCode = tUploadPool.getBillCode();
        rqto.callMode = extend.callMode;
        rqto.functionName = extend.functionName;
        rqto.linkName = extend.linkName;
        rqto.consumingTime = extend.consumingTime;
        list.add(rqto);
    }
}
