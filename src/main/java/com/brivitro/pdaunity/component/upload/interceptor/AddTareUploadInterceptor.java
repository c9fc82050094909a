/*
 * Uploads a batch of weigh-bridge tare records for WEIGH_BRIDGE_ADD_TARE in one call and records a
 * result for each row. intercept parses every TUploadPool's extend JSON into an AddtarelistRPTO,
 * stamps it with the row id and keeps an id-to-row map, then sends the whole list through
 * addtarelist. A transport failure, a null body or a false status fails every row. A null result
 * or an empty error-id list succeeds every row; otherwise only rows whose ids are listed fail.
 */
package com.brivitro.pdaunity.component.upload.interceptor;

import android.util.Log;

import com.geenk.device.tool.GsonUtils;
import com.brivitro.pdaunity.component.db.manager.scan.upload.pool.TUploadPool;
import com.brivitro.pdaunity.component.enums.info.UploadApiType;
import com.brivitro.pdaunity.component.http.HttpManager;
import com.brivitro.pdaunity.component.http.core.base.entity.HttpEntity;
import com.brivitro.pdaunity.component.http.request.scansh.ScanShRequest;
import com.brivitro.pdaunity.component.http.response.ZTOResponse;
import com.brivitro.pdaunity.component.http.rpto.tmsloadomter.AddtarelistRPTO;
import com.brivitro.pdaunity.component.http.rqto.tmsloadomter.WeighBridgeRQTO;
import com.brivitro.pdaunity.component.sp.model.Token;
import com.brivitro.pdaunity.component.upload.base.task.Interceptor.AutoUploadInterceptor;
import com.brivitro.pdaunity.component.upload.base.task.UploadRequest;
import com.brivitro.tinyset.TinySet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AddTareUploadInterceptor implements AutoUploadInterceptor {

    private static final String TAG = "AddWeightUploadIntercep";
    private ScanShRequest mRequest;

    public AddTareUploadInterceptor() {
        // The request client is obtained once here and reused for every intercept call.
        mRequest = HttpManager.get(ScanShRequest.class);
    }

    @Override
    public UploadApiType bindUploadApiType() {
        return UploadApiType.WEIGH_BRIDGE_ADD_TARE;
    }

    @Override
    public UploadRequest intercept(UploadRequest request) {
        Log.e(TAG, "地磅称重上传 (回皮)>> ");
        // setHandler(true) is called before any network work, so it is set even when every row
        // later fails.
        request.setHandler(true);

        Map<Integer, TUploadPool> uploadPoolMap = new HashMap<>();
        List<AddtarelistRPTO> transitMessageForms = new ArrayList<>();
        Token token = TinySet.get(Token.class);
        for (TUploadPool pool : request.getData()) {
            AddtarelistRPTO rpto = new AddtarelistRPTO();
            // The row id is narrowed through its string form; an _id outside the int range makes
            // parseInt throw and aborts the whole batch.
            rpto.id = Integer.parseInt(String.valueOf(pool.get_id()));

            AddtarelistRPTO addtarelistRPTO = GsonUtils.fromJson(pool.getExtend(), AddtarelistRPTO.class);
            // The object is added first and given its id afterwards; since it is the same
            // reference, the list entry still carries the id. A null parse result would throw on
            // the id assignment.
            transitMessageForms.add(addtarelistRPTO);
            addtarelistRPTO.id = rpto.id;
            // Rows sharing an id overwrite each other here, leaving only the last one for
            // successPart.
            uploadPoolMap.put(rpto.id, pool);
        }
        ZTOResponse<WeighBridgeRQTO> response = mRequest.addtarelist(transitMessageForms);
        response.execute();
        if (response.isSucc()) {
            HttpEntity<WeighBridgeRQTO> entity = response.getData();
            if (entity == null) {
                fail(request);
                return request;
            }
            if (!entity.isStatus()) {
                fail(request);
                return request;
            }

            WeighBridgeRQTO rqto = entity.getResult();
            if (rqto == null) {
                successAll(request);
                return request;
            }
            List<String> idList = rqto.getErrorIdList();
            if (idList == null || idList.isEmpty()) {
                successAll(request);
                return request;
            }

            successPart(request, uploadPoolMap, rqto);
        } else {
            Log.e(TAG, "上传异常", response.getError());
            fail(request);
        }
        return request;
    }

    private void successPart(UploadRequest request, Map<Integer, TUploadPool> uploadPoolMap, WeighBridgeRQTO rqto) {
        List<String> idList = rqto.getErrorIdList();
        Set<Integer> keys = uploadPoolMap.keySet();
        for (Integer key : keys) {
            TUploadPool pool = uploadPoolMap.get(key);
            if (isFail(pool.get_id(), idList)) {
                request.setUploadFail(pool);
            } else {
                request.setUploadSuccess(pool);
            }
        }
    }

    /**
     * Returns true as soon as an entry matches or cannot be parsed. With errors ["12","x"], row 12
     * fails on the first entry and row 7 fails on "x", so one bad entry fails every row.
     */
    private boolean isFail(Long uploadId, List<String> idList) {
        for (String idStr : idList) {
            long errorId;
            try {
                errorId = Long.parseLong(idStr);
            } catch (NumberFormatException e) {
                e.printStackTrace();
                return true;
            }

            if (uploadId == errorId) {
                return true;
            }
        }
        return false;
    }

    private void fail(UploadRequest request) {
        for (TUploadPool pool : request.getData()) {
            request.setUploadFail(pool);
        }
    }

    private void successAll(UploadRequest request) {
        for (TUploadPool pool : request.getData()) {
            request.setUploadSuccess(pool);
        }
    }
}
