/*
 * Uploads every pooled LOCAL_IP_WRONG_CHECK record in one batch through uploadWrondCheckData. Each
 * item carries the record's _id as sno, and the server result is read as a list of such ids. On
 * success, records whose id appears in that list are marked failed and all others successful. A
 * transport failure, a false body status or a null result marks every record failed.
 */
package com.brivitro.pdaunity.component.upload.interceptor;

import com.alibaba.fastjson.JSON;
import com.brivitro.pdaunity.component.db.extend.LocalIPWrongCheckExtend;
import com.brivitro.pdaunity.component.db.manager.scan.upload.pool.TUploadPool;
import com.brivitro.pdaunity.component.enums.info.UploadApiType;
import com.brivitro.pdaunity.component.http.HttpManager;
import com.brivitro.pdaunity.component.http.core.base.entity.HttpEntity;
import com.brivitro.pdaunity.component.http.request.scansh.ScanShRequest;
import com.brivitro.pdaunity.component.http.response.ZTOResponse;
import com.brivitro.pdaunity.component.http.rqto.localip.LocalIPWrongCheckRQTO;
import com.brivitro.pdaunity.component.log.XLog;
import com.brivitro.pdaunity.component.upload.base.task.Interceptor.AutoUploadInterceptor;
import com.brivitro.pdaunity.component.upload.base.task.UploadRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * description: 掌上营业厅,错查上传
 */
public class LocalIPWrongCheckInterceptor implements AutoUploadInterceptor {

    private static final String TAG = "LocalIPWrongCheckInterceptor";

    @Override
    public UploadApiType bindUploadApiType() {
        return UploadApiType.LOCAL_IP_WRONG_CHECK;
    }

    /**
     * The request object is fetched once at construction and shared by all intercept calls.
     */
    private ScanShRequest mRequest = HttpManager.get(ScanShRequest.class);

    @Override
    public UploadRequest intercept(UploadRequest uploadRequest) {
        uploadRequest.setHandler(true);
        ArrayList<LocalIPWrongCheckRQTO> wrondCheckList = new ArrayList<>();
        for (TUploadPool pool : uploadRequest.getData()) {
            convert(pool, wrondCheckList);
        }
        // convert builds the items in getData order before this single request is sent.
        ZTOResponse respond = mRequest.uploadWrondCheckData(wrondCheckList);
        respond.execute();
        // A null result counts as a failed batch, while an empty list counts as no rejected
        // records.
        if (respond.isSucc() && ((HttpEntity) respond.getData()).isStatus()
                && ((HttpEntity) respond.getData()).getResult() != null) {
            XLog.d(TAG, "上传成功", JSON.toJSONString(respond.getData()));
            success(uploadRequest, (List<Long>) ((HttpEntity) respond.getData()).getResult());
        } else {
            XLog.e(TAG, "上传异常", respond.getError());
            fail(uploadRequest);
        }
        return uploadRequest;
    }

    /**
     * Ids in the returned list are marked failed. For example, records 5, 6 and 7 with result [6]
     * mark 6 failed and 5 and 7 successful, and an empty result marks all three successful.
     */
    private void success(UploadRequest request, List<Long> list) {
        for (TUploadPool tUploadPool : request.getData()) {
            // The size check skips contains for an empty list. Matching relies on Long equality
            // against _id.
            if (list.size() != 0 && list.contains(tUploadPool.get_id())) {
                request.setUploadFail(tUploadPool);
            } else {
                request.setUploadSuccess(tUploadPool);
            }
        }
    }

    private void fail(UploadRequest request) {
        for (TUploadPool tUploadPool : request.getData()) {
            request.setUploadFail(tUploadPool);
        }
    }

    /**
     * Copies the bill code, package code and _id from the record, and flag, originData and
     * realData from the extend JSON. The _id sent as sno is what success later matches against.
     */
    private void convert(TUploadPool tUploadPool, List<LocalIPWrongCheckRQTO> list) {
        LocalIPWrongCheckExtend extend = JSON.parseObject(tUploadPool.getExtend(), LocalIPWrongCheckExtend.class);
        LocalIPWrongCheckRQTO rqto = new LocalIPWrongCheckRQTO();
        rqto.billCode = tUploadPool.getBillCode();
        rqto.flag = extend.flag;
        rqto.sno = tUploadPool.get_id();
        rqto.originData = extend.originData;
        rqto.realData = extend.realData;
        rqto.packageNo = tUploadPool.getPackageCode();
        list.add(rqto);
    }
}
