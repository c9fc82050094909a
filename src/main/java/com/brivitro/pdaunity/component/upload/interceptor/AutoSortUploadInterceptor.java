/*
 * Uploads auto-sort bag bindings for AUTO_SORT one row at a time, each through bindBag, which
 * picks the service and the bag number. A transport failure or a non-SUCCESS result fails that row
 * and moves on to the next. A null body, a false status or a null result fails the row and returns
 * at once, leaving later rows without a result. On an INTERCEPTOR_BILLCODE rejection, the result's
 * flags become a question for the user plus an ErrorType code.
 */
package com.brivitro.pdaunity.component.upload.interceptor;

import android.util.Log;

import com.brivitro.pdaunity.component.db.manager.scan.upload.pool.TUploadPool;
import com.brivitro.pdaunity.component.enums.autosort.ErrorType;
import com.brivitro.pdaunity.component.enums.info.UploadApiType;
import com.brivitro.pdaunity.component.http.HttpManager;
import com.brivitro.pdaunity.component.http.core.base.entity.HttpEntity;
import com.brivitro.pdaunity.component.http.request.localip.LocalIPCommon;
import com.brivitro.pdaunity.component.http.request.localip.LocalIPRequest;
import com.brivitro.pdaunity.component.http.request.scansh.ScanShRequest;
import com.brivitro.pdaunity.component.http.response.ZTOResponse;
import com.brivitro.pdaunity.component.http.rqto.pda.baseinfo.sortinfo.BindSortingBagRPTO;
import com.brivitro.pdaunity.component.sp.model.scan.FunctionCheckSwitch;
import com.brivitro.pdaunity.component.upload.base.task.Interceptor.AutoUploadInterceptor;
import com.brivitro.pdaunity.component.upload.base.task.UploadRequest;
import com.brivitro.pdaunity.component.utils.TextUtils;
import com.brivitro.tinyset.TinySet;

public class AutoSortUploadInterceptor implements AutoUploadInterceptor {

    private static final String TAG = "AutoSortInterceptor";
    /**
     * Fallback error text used whenever the server reply carries no message.
     */
    private static final String UPLOAD_FAIL = "上传失败";

    @Override
    public UploadApiType bindUploadApiType() {
        return UploadApiType.AUTO_SORT;
    }

    @Override
    public UploadRequest intercept(UploadRequest request) {
        Log.e(TAG, "自动分拣上传 >> ");
        request.setHandler(true);

        for (TUploadPool pool : request.getData()) {
            //请求上传
            ZTOResponse<BindSortingBagRPTO> response = bindBag(pool);
            // Each row is sent in its own call, so n rows cost up to n requests.
            response.execute();

            if (response.isSucc()) {
                HttpEntity<BindSortingBagRPTO> entity = response.getData();
                if (entity == null) {
                    //上传异常
                    request.setError("上传失败,请重新扫描。");
                    request.setUploadFail(pool);
                    return request;
                }
                // The server's message is used for every later error on this row; an empty one
                // falls back to UPLOAD_FAIL.
                String entityMsg = entity.getMessage();
                if (TextUtils.isEmpty(entityMsg)) {
                    entityMsg = UPLOAD_FAIL;
                }
                BindSortingBagRPTO rpto = entity.getResult();
                if (!entity.isStatus()) {
                    request.setUploadFail(pool);
                    request.setError(entityMsg);
                    //线上返回错单的情况
                    if ("INTERCEPTOR_BILLCODE".equals(entity.getStatusCode())) {
                        // The case with both flags is checked first; if the order were reversed, a
                        // row with both flags would get only WRONG_SITE. If rpto is null or
                        // neither flag is set, the entity message stays and no error code is set.
                        if (rpto != null && rpto.isErrorCor() && rpto.isEmptyBag()) {
                            String error = "该格口的下一站为" + rpto.interfNextName + "，与包牌信息不符；且该格口绑定的上一个包牌为空包";
                            request.setError(error + ",是否继续绑定?");
                            request.setErrorCode(ErrorType.WRONG_SITE_AND_EMPTY_PACKAGE.getType());
                        } else if (rpto != null && rpto.isErrorCor()) {
                            String error = "该格口的下一站为" + rpto.interfNextName + "，与包牌信息不符";
                            request.setError(error + ",是否继续绑定?");
                            request.setErrorCode(ErrorType.WRONG_SITE.getType());
                        } else if (rpto != null && rpto.isEmptyBag()) {
                            String error = "‘该格口绑定的上一个包牌为空包";
                            request.setError(error + ",是否继续绑定?");
                            request.setErrorCode(ErrorType.EMPTY_PACKAGE.getType());
                        }
                    }
                    return request;
                }

                if (rpto == null) {
                    Log.e(TAG, "上传失败", response.getError());
                    request.setUploadFail(pool);
                    request.setError(entityMsg);
                    return request;
                }
                // Only the exact status SUCCESS counts. Any other value, including null, fails the
                // row, but the loop goes on, so a later row's error can replace this one.
                if ("SUCCESS".equals(rpto.status)) {
                    request.setUploadSuccess(pool);
                } else {
                    Log.e(TAG, "上传失败", response.getError());
                    request.setUploadFail(pool);
                    request.setError(entityMsg);
                }
            } else {
                Log.e(TAG, "网络错误");
                request.setUploadFail(pool);
                // A network failure does not stop the loop either; the next row is still sent.
                request.setError("请检查网络连接状态！");
            }
        }

        return request;
    }

    private ZTOResponse<BindSortingBagRPTO> bindBag(TUploadPool pool) {
        FunctionCheckSwitch functionCheckSwitch = TinySet.get(FunctionCheckSwitch.class);
        // The package code is used as the bag number, or the car sign when the package code is
        // empty; for example, package "" with car sign "C1" gives "C1".
        String bagNo = TextUtils.isEmpty(pool.getPackageCode()) ? pool.getCarSign() : pool.getPackageCode();
        // local server when usable and enabled, otherwise the remote service
        if (LocalIPCommon.isLocalIPUsable() && functionCheckSwitch.local_auto_sort_upload) {
            // The switch is read only when the local address is usable, because && stops at the
            // first false. Both services receive the same five arguments, so the path changes only
            // which request class sends them.
            return HttpManager.get(LocalIPRequest.class).bindSortingBag(pool.getSortLine(), pool.getSortCode(), bagNo, pool.getRfidCode(), pool.getAutoSortCheckType());
        }
        return HttpManager.get(ScanShRequest.class).bindSortingBag(pool.getSortLine(), pool.getSortCode(), bagNo, pool.getRfidCode(), pool.getAutoSortCheckType());
    }

}
