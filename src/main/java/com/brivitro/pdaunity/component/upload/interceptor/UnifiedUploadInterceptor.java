/*
 * Sends all records of an UploadRequest in one batched call. UnifiedUploadTransformFactory
 * converts each record to the unified format, the list is posted, and the reply decides the
 * outcome for every record. A successful reply lists the ids of records the server did not accept;
 * those are marked failed and the rest succeed. Any other reply marks the whole batch failed and
 * stores an error message on the request.
 */
package com.brivitro.pdaunity.component.upload.interceptor;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.brivitro.pdaunity.component.db.manager.scan.upload.pool.TUploadPool;
import com.brivitro.pdaunity.component.enums.info.UploadApiType;
import com.brivitro.pdaunity.component.http.HttpManager;
import com.brivitro.pdaunity.component.http.core.base.entity.HttpEntity;
import com.brivitro.pdaunity.component.http.request.scansh.ScanShRequest;
import com.brivitro.pdaunity.component.http.response.ZTOResponse;
import com.brivitro.pdaunity.component.http.rqto.mincloud.UnifiedUploadRQTO;
import com.brivitro.pdaunity.component.log.XLog;
import com.brivitro.pdaunity.component.upload.base.task.Interceptor.AutoUploadInterceptor;
import com.brivitro.pdaunity.component.upload.base.task.UploadRequest;
import com.brivitro.pdaunity.component.upload.unified.UnifiedUploadTransformFactory;

import java.util.ArrayList;
import java.util.List;

public class UnifiedUploadInterceptor implements AutoUploadInterceptor {

    private static final String TAG = "UnifiedUploadInterceptor";

    private ScanShRequest mRequest = HttpManager.get(ScanShRequest.class);

    @Override
    public UploadApiType bindUploadApiType() {
        return UploadApiType.UNIFIED_UPLOAD;
    }

    @Override
    public UploadRequest intercept(UploadRequest request) {
        request.setHandler(true);

        final List<TUploadPool> list = new ArrayList<>();
        // A copy is passed on so that conversion and result marking walk the same records in the
        // same order.
        list.addAll(request.getData());

        //转换上传数据格式
        List<UnifiedUploadRQTO> uploadList = UnifiedUploadTransformFactory.transform(list);

        upload(request, list, uploadList);

        return request;
    }

    /**
     * 上传微云
     */
    private void upload(UploadRequest request, List<TUploadPool> uploadList, List<UnifiedUploadRQTO> list) {
        ZTOResponse response = mRequest.upload(list);
        response.execute();

        // Success needs a transport success, a true status and a non-null result; anything else
        // goes to the failure branch.
        if (response.isSucc() && ((HttpEntity) response.getData()).isStatus()
                && ((HttpEntity) response.getData()).getResult() != null) {
            XLog.d(TAG, "上传成功", JSON.toJSONString(response.getData()));
            //成功事件
            success(request, uploadList, (List<Long>) ((HttpEntity) response.getData()).getResult());
        } else {
            // The exception message takes priority over the server message; if neither exists, no
            // error text is set, but the batch still fails.
            if (response.getError() != null) {
                XLog.e(TAG, "上传异常", response.getError());

                request.setError(response.getError().getMessage());
            } else if (response.getData() != null) {
                XLog.e(TAG, "上传异常", ((HttpEntity) response.getData()).getMessage());

                request.setError(((HttpEntity) response.getData()).getMessage());
            }

            //失败事件
            fail(request, uploadList);
        }
    }

    /**
     * Returns true only when the response body's status code equals the throttling code; a null
     * response, a null body or an empty code gives false.
     */
    private boolean isLimiting(ZTOResponse<List<Long>> response) {
        if (response == null || response.getData() == null) {
            return false;
        }

        String code = response.getData().getStatusCode();
        if (TextUtils.isEmpty(code)) {
            return false;
        }

        //此code为限流返回码
        return "BLOCKED_BY_TITANS-ZSM".equals(code);
    }

    /**
     * 发送成功
     */
    private void success(UploadRequest request, List<TUploadPool> uploadList, List<Long> existsList) {
        for (TUploadPool pool : uploadList) {
            // For records with ids 5, 6 and 7 and a result of [6], record 6 is marked failed while
            // 5 and 7 succeed; an empty result marks every record as succeeded.
            if (existsList.size() != 0 && existsList.contains(pool.get_id())) {
                //存在失败的
                request.setUploadFail(pool);
            } else {
                request.setUploadSuccess(pool);
            }
        }
    }

    /**
     * 发送失败
     */
    private void fail(UploadRequest request, List<TUploadPool> uploadList) {
        for (TUploadPool pool : uploadList) {
            request.setUploadFail(pool);
        }
    }
}
