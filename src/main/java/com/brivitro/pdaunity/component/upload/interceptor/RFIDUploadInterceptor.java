/*
 * Uploads every pooled RFID record in one batch through updateRFIDBindPac. intercept builds one
 * request item per record, fills operator and site fields from the Token stored in TinySet, and
 * keys each item by the record's _id in uploadMap. The server replies with the items that failed.
 * No body or an empty list marks all records successful, and a non-empty list is matched back by
 * id in successPart. A transport failure marks all records failed.
 */
package com.brivitro.pdaunity.component.upload.interceptor;

import android.util.Log;

import com.brivitro.pdaunity.component.db.manager.scan.upload.pool.TUploadPool;
import com.brivitro.pdaunity.component.enums.info.UploadApiType;
import com.brivitro.pdaunity.component.http.HttpManager;
import com.brivitro.pdaunity.component.http.core.base.entity.HttpEntity;
import com.brivitro.pdaunity.component.http.request.scansh.ScanShRequest;
import com.brivitro.pdaunity.component.http.response.ZTOResponse;
import com.brivitro.pdaunity.component.http.rpto.rfid.RFIDBindPacRPTO;
import com.brivitro.pdaunity.component.http.rqto.rfid.RFIDBindPacRQTO;
import com.brivitro.pdaunity.component.sp.model.Token;
import com.brivitro.pdaunity.component.upload.base.task.Interceptor.AutoUploadInterceptor;
import com.brivitro.pdaunity.component.upload.base.task.UploadRequest;
import com.brivitro.pdaunity.component.utils.DateUtils;
import com.brivitro.tinyset.TinySet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * description: 自动上传数据上传 (RFID)
 */
public class RFIDUploadInterceptor implements AutoUploadInterceptor {

    private static final String TAG = "RFIDUploadInterceptor";

    private ScanShRequest mRequest = HttpManager.get(ScanShRequest.class);

    @Override
    public UploadApiType bindUploadApiType() {
        return UploadApiType.RFID;
    }

    @Override
    public UploadRequest intercept(UploadRequest uploadRequest) {

        uploadRequest.setHandler(true);

        Map<Integer, TUploadPool> uploadMap = new HashMap<>();
        List<RFIDBindPacRQTO> rqtoList = new ArrayList<>();
        // The same token feeds every item, so the site, operator and device fields are identical
        // across the batch.
        Token token = TinySet.get(Token.class);

        for (TUploadPool item : uploadRequest.getData()) {
            RFIDBindPacRQTO rqto = new RFIDBindPacRQTO();
            rqto.rfid = item.getRfidCode();
            // transType 为 2 时 bagNum 传空
            if (item.getRfidTransType().intValue() == 2) {
                rqto.bagNum = "";
            } else {
                rqto.bagNum = item.getPackageCode();
            }
            rqto.scanDate = DateUtils.getSpecYmdHms(item.getScanTime());
            rqto.scanSiteName = token.u_company_name;
            rqto.scanSiteCode = token.u_company_code;
            rqto.scanPersonName = token.u_name;
            // The person code joins the company code and user code with a dot; for example,
            // company "A01" and user "007" give "A01.007".
            rqto.scanPersonCode = token.u_company_code + "." + token.u_code;
            rqto.nextSiteName = item.getNextSiteName();
            rqto.nextSiteCode = item.getNextSiteCode();
            rqto.transType = item.getRfidTransType();
            rqto.source = 1;
            rqto.mobileSn = token.sn;

            // The _id is turned into an int through its string form and doubles as the key that
            // ties reply items back to records.
            rqto.id = Integer.parseInt(String.valueOf(item.get_id()));
            rqtoList.add(rqto);

            // Records sharing an id overwrite each other in the map, so successPart marks only the
            // last record stored for each id.
            uploadMap.put(rqto.id, item);
        }


        ZTOResponse response = mRequest.updateRFIDBindPac(rqtoList);
        response.execute();

        if (response.isSucc()) {
            HttpEntity entity = (HttpEntity) response.getData();
            if (entity == null) {
                //无上传失败的数据,表示全部数据上传成功
                successAll(uploadRequest);
                return uploadRequest;
            }
            List<RFIDBindPacRPTO> list = (List<RFIDBindPacRPTO>) entity.getResult();
            if (list == null || list.isEmpty()) {
                //无上传失败的数据,表示全部数据上传成功
                successAll(uploadRequest);
                return uploadRequest;
            }
            // Only a non-empty failure list reaches here, and each record is marked by whether its
            // id appears in it.
            successPart(uploadRequest, uploadMap, list);
        } else {
            Log.e(TAG, "上传异常", response.getError());
            fail(uploadRequest);
        }

        return uploadRequest;
    }

    /**
     * Walks uploadMap rather than getData. For example, ids 1, 2 and 3 with reply ids [2] mark 2
     * failed and mark 1 and 3 successful.
     */
    private void successPart(UploadRequest uploadRequest, Map<Integer, TUploadPool> uploadMap, List<RFIDBindPacRPTO> list) {
        Set<Integer> set = uploadMap.keySet();
        for (Integer id : set) {
            TUploadPool pool = uploadMap.get(id);
            RFIDBindPacRPTO rpto = findUploadState(list, id);
            if (rpto == null) {
                uploadRequest.setUploadSuccess(pool);
            } else {
                uploadRequest.setUploadFail(pool);
            }
        }
    }

    /**
     * Linear search by id that returns null for a null list or no match, which successPart reads
     * as success.
     */
    private RFIDBindPacRPTO findUploadState(List<RFIDBindPacRPTO> list, Integer id) {
        if (list == null) return null;
        for (RFIDBindPacRPTO rpto : list) {
            if (rpto.id == id.intValue()) return rpto;
        }
        return null;
    }

    /**
     * Used when the transport call fails, and marks every record in the request failed.
     */
    private void fail(UploadRequest uploadRequest) {
        for (TUploadPool item : uploadRequest.getData()) {
            uploadRequest.setUploadFail(item);
        }
    }

    /**
     * Used when the reply lists no failed items, and marks every record in the request successful.
     */
    private void successAll(UploadRequest uploadRequest) {
        for (TUploadPool item : uploadRequest.getData()) {
            uploadRequest.setUploadSuccess(item);
        }
    }
}
