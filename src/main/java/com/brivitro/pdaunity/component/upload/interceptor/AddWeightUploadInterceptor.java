/*
 * Posts a batch of weigh-bridge weight records for WEIGH_BRIDGE_ADD_WEIGHT in a single
 * addweightlist call and sets each row's upload result from the reply. Each TUploadPool's extend
 * JSON becomes an AddweightlistRPTO tagged with the row id. A map from that id back to the row
 * lets a partial reply be applied row by row. A failed call, a null body or a false status fails
 * all rows; a null result or an empty error-id list succeeds all rows; otherwise rows listed in
 * getErrorIdList fail and the rest succeed.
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
import com.brivitro.pdaunity.component.http.rpto.tmsloadomter.AddweightlistRPTO;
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

public class AddWeightUploadInterceptor implements AutoUploadInterceptor {

    private static final String TAG = "AddWeightUploadIntercep";
    private ScanShRequest mRequest;

    /**
     * One ScanShRequest instance from HttpManager serves every later upload through this
     * interceptor.
     */
    public AddWeightUploadInterceptor() {
        mRequest = HttpManager.get(ScanShRequest.class);
    }

    @Override
    public UploadApiType bindUploadApiType() {
        return UploadApiType.WEIGH_BRIDGE_ADD_WEIGHT;
    }

    @Override
    public UploadRequest intercept(UploadRequest request) {
        Log.e(TAG, "地磅称重上传 (进出港)>> ");
        request.setHandler(true);

        Map<Integer, TUploadPool> uploadPoolMap = new HashMap<>();
        List<AddweightlistRPTO> transitMessageForms = new ArrayList<>();
        Token token = TinySet.get(Token.class);
        for (TUploadPool pool : request.getData()) {
            AddweightlistRPTO rpto = new AddweightlistRPTO();
            // String.valueOf then Integer.parseInt narrows the Long _id. The id must fit in an
            // int, or the exception leaves intercept before any row is marked.
            rpto.id = Integer.parseInt(String.valueOf(pool.get_id()));

            AddweightlistRPTO form = GsonUtils.fromJson(pool.getExtend(), AddweightlistRPTO.class);
            // The id is set before the form joins the list; a null result from fromJson would
            // throw here, before the upload call.
            form.id = rpto.id;
            transitMessageForms.add(form);
            uploadPoolMap.put(rpto.id, pool);
        }
        ZTOResponse<WeighBridgeRQTO> response = mRequest.addweightlist(transitMessageForms);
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

            // Reaching this point requires a true status and a non-empty error list.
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
            // Rows are walked through the map, so in the partial case only one row per distinct id
            // gets a result. fail and successAll walk request.getData() instead and reach every
            // row.
            if (isFail(pool.get_id(), idList)) {
                request.setUploadFail(pool);
            } else {
                request.setUploadSuccess(pool);
            }
        }
    }

    private boolean isFail(Long uploadId, List<String> idList) {
        for (String idStr : idList) {
            long errorId;
            try {
                errorId = Long.parseLong(idStr);
            } catch (NumberFormatException e) {
                e.printStackTrace();
                // An unparsable entry counts as a match for any row not matched earlier in the
                // list.
                return true;
            }

            // uploadId is unboxed, so this is a numeric comparison: error entry "42" matches a row
            // whose _id is 42.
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
