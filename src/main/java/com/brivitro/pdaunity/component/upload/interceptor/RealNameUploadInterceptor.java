/*
 * Uploads real-name collection records one at a time and picks the remote call from each record's
 * scan type: G039 sends waybill details, G041 sends the sender's identity and G042 sends the
 * verification result. Each call runs synchronously, and its outcome marks that record as a
 * success or failure on the shared UploadRequest. A successful G041 call returns an id, which is
 * saved against the record's bill code in the upload pool table. G042 records are sent only when
 * their extend JSON already carries a non-empty userID.
 */
package com.brivitro.pdaunity.component.upload.interceptor;

import com.alibaba.fastjson.JSON;
import com.brivitro.pdaunity.component.db.DatabaseManager;
import com.brivitro.pdaunity.component.db.extend.RealNameReceiveExtend;
import com.brivitro.pdaunity.component.db.manager.scan.upload.pool.TUploadPool;
import com.brivitro.pdaunity.component.db.manager.scan.upload.pool.UploadPoolTable;
import com.brivitro.pdaunity.component.enums.info.UploadApiType;
import com.brivitro.pdaunity.component.enums.scan.ScanType;
import com.brivitro.pdaunity.component.http.HttpManager;
import com.brivitro.pdaunity.component.http.request.scansh.ScanShRequest;
import com.brivitro.pdaunity.component.http.response.json.SimpleJsonResponse;
import com.brivitro.pdaunity.component.http.rqto.pda.baseinfo.realname.UploadBaseInfoRQTO;
import com.brivitro.pdaunity.component.http.rqto.pda.baseinfo.realname.UploadCheckInfoRQTO;
import com.brivitro.pdaunity.component.http.rqto.pda.baseinfo.realname.UploadIdentityRQTO;
import com.brivitro.pdaunity.component.upload.base.task.Interceptor.AutoUploadInterceptor;
import com.brivitro.pdaunity.component.upload.base.task.UploadRequest;
import com.brivitro.pdaunity.component.utils.DateUtils;
import com.brivitro.pdaunity.component.utils.TextUtils;

public class RealNameUploadInterceptor implements AutoUploadInterceptor {

    private static final String TAG = "RealNameUploadInterceptor";

    private ScanShRequest mRequest = HttpManager.get(ScanShRequest.class);
    /**
     * Holds the response for the record now being uploaded; because it is shared across records,
     * uploadData clears it before each one.
     */
    private SimpleJsonResponse<String> response;

    @Override
    public UploadApiType bindUploadApiType() {
        return UploadApiType.REAL_NAME_UPLOAD;
    }

    @Override
    public UploadRequest intercept(UploadRequest request) {
        request.setHandler(true);
        // Records are handled one after another in the order getData returns them, each through
        // its own remote call.
        for (TUploadPool pool : request.getData()) {
            uploadData(request, pool);
        }
        return request;
    }

    /**
     * 上传数据
     *
     * @param request 请求参数
     * @param pool    数据信息
     */
    private void uploadData(UploadRequest request, TUploadPool pool) {

        // Parsed here only for the G042 userID check; the builder methods parse the same JSON
        // again to fill their own fields.
        RealNameReceiveExtend extend = JSON.parseObject(pool.getExtend(), RealNameReceiveExtend.class);
        // Without this reset, a record that matches no branch, or a G042 record lacking a userID,
        // would be judged by the previous record's response.
        response = null;

        if (pool.getScanType() == ScanType.G039.getType()) {
            //上传面单信息
            response = mRequest.uploadBaseInfo(toG039(pool));
            response.execute();
        } else if (pool.getScanType() == ScanType.G041.getType()) {
            //上传身份信息
            response = mRequest.uploadIdentity(toG041(pool));
            response.execute();
        } else if (pool.getScanType() == ScanType.G042.getType() && !TextUtils.isEmpty(extend.userID)) {
            //上传身份核实信息
            response = mRequest.uploadCheckInfo(toG042(pool));
            response.execute();
        }

        // When no call was made, response stays null, so the record is marked failed.
        if (response != null && response.isSucc()) {
            // Only a G041 response body is used here; an empty body still counts as success but
            // saves no id.
            if (pool.getScanType() == ScanType.G041.getType() && !TextUtils.isEmpty(response.getData())) {
                //单号对应自增ID
                DatabaseManager.get(UploadPoolTable.class).updateUserIdForRealName(response.getData(), pool.getBillCode());
            }

            request.setUploadSuccess(pool);
        } else {
            request.setUploadFail(pool);
        }
    }

    /**
     * 上报面单信息
     */
    private UploadBaseInfoRQTO toG039(TUploadPool pool) {

        UploadBaseInfoRQTO rqto = new UploadBaseInfoRQTO();

        RealNameReceiveExtend extend = JSON.parseObject(pool.getExtend(), RealNameReceiveExtend.class);

        rqto.billCode = pool.getBillCode();
        rqto.senderPhone = extend.senderPhone;
        // The scan time is the only field formatted here; the other fields are copied as they are
        // from the pool row or its extend JSON.
        rqto.scanTime = DateUtils.getSpecYmdHms(pool.getScanTime());
        rqto.receiverCity = extend.receiverCity;
        rqto.receiverPhone = extend.receiverPhone;
        rqto.scannerCode = pool.getScanUserCode();
        rqto.senderIdNumber = extend.senderIdNumber;
        rqto.idType = extend.idType;
        rqto.scannerSite = pool.getScanSiteCode();
        rqto.senderLongitude = extend.senderLongitude;
        rqto.senderLatitude = extend.senderLatitude;
        rqto.idPhotoPath = extend.idPhotoPath;
        rqto.goodsPhotoPath = extend.goodsPhotoPath;

        return rqto;
    }

    /**
     * 上报身份信息
     */
    private UploadIdentityRQTO toG041(TUploadPool pool) {

        // Unlike the other two builders, this one sends no bill code or scanner; the request holds
        // only the sender's identity and address.
        UploadIdentityRQTO rqto = new UploadIdentityRQTO();

        RealNameReceiveExtend extend = JSON.parseObject(pool.getExtend(), RealNameReceiveExtend.class);

        rqto.name = extend.name;
        rqto.sex = extend.sex;
        rqto.idType = extend.idType;
        rqto.senderIdNumber = extend.senderIdNumber;
        rqto.senderPhone = extend.senderPhone;
        rqto.sendAddress = extend.sendAddress;

        rqto.detailAddress = extend.detailAddress;

        return rqto;
    }

    /**
     * 上报核实信息
     */
    private UploadCheckInfoRQTO toG042(TUploadPool pool) {
        UploadCheckInfoRQTO rqto = new UploadCheckInfoRQTO();

        RealNameReceiveExtend extend = JSON.parseObject(pool.getExtend(), RealNameReceiveExtend.class);

        rqto.billCode = pool.getBillCode();
        rqto.userID = extend.userID;
        rqto.scanUserCode = pool.getScanUserCode();
        // The verification time is taken from the extend's checkTime as stored, not from the
        // pool's scan time as in toG039.
        rqto.scanTime = extend.checkTime;
        rqto.sendAddress = extend.sendAddress;
        rqto.receiverPhone = extend.receiverPhone;

        return rqto;
    }
}
