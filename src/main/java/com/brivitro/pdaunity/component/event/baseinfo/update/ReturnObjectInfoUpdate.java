/*
 * Replaces the stored return-object types with the server's back-dispatch configuration. Unlike
 * the cache-based updates, TDownload parses the response into the field returnObjectInfos and then
 * calls save. TSave reads that field, so the two steps share state through the enclosing instance.
 * TSave clears the table and inserts the list in one transaction, catching any exception, logging
 * it and returning false.
 */
package com.brivitro.pdaunity.component.event.baseinfo.update;

import android.util.Log;

import com.brivitro.pdaunity.component.db.DatabaseManager;
import com.brivitro.pdaunity.component.db.manager.baseinfo.returnobject.ReturnObjectInfoTable;
import com.brivitro.pdaunity.component.db.manager.baseinfo.returnobject.TReturnObjectInfo;
import com.brivitro.pdaunity.component.event.baseinfo.BaseInfoType;
import com.brivitro.pdaunity.component.event.baseinfo.core.AbsBaseInfoUpdate;
import com.brivitro.pdaunity.component.event.baseinfo.core.BaseInfoUpdate;
import com.brivitro.pdaunity.component.http.HttpManager;
import com.brivitro.pdaunity.component.http.request.scansh.ScanShRequest;
import com.brivitro.pdaunity.component.http.response.json.SimpleJsonResponse;
import com.brivitro.pdaunity.component.http.rpto.pdasys.BackDispatchConfigRPTO;
import com.brivitro.pdaunity.component.log.XLog;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 *     退件对象类型更新
 */
public class ReturnObjectInfoUpdate extends BaseInfoUpdate<TReturnObjectInfo> {

    private static final String TAG = "ReturnObjectInfoUpdate";
    private final ReturnObjectInfoTable returnObjectInfoTable = DatabaseManager.get(ReturnObjectInfoTable.class);
    private final ScanShRequest mRequest = HttpManager.get(ScanShRequest.class);
    /**
     * Set by TDownload before it calls save and read by TSave. It keeps its value from the last
     * successful parse until it is replaced.
     */
    private List<TReturnObjectInfo> returnObjectInfos;

    @Override
    protected BaseInfoType setupType() {
        return BaseInfoType.RETURN_OBJECT_INFO;
    }

    @Override
    protected AbsBaseInfoUpdate<TReturnObjectInfo>.Download setupDownload() {
        return new TDownload();
    }

    @Override
    protected AbsBaseInfoUpdate<TReturnObjectInfo>.Save setupSave() {
        return new TSave();
    }

    private class TDownload extends AbsBaseInfoUpdate<TReturnObjectInfo>.Download {

        @Override
        public void onPrepare() {
            XLog.d(TAG, "下载退件对象类型数据");
        }

        @Override
        public boolean download() {
            SimpleJsonResponse<List<BackDispatchConfigRPTO>> response = mRequest.getBackDispatchConfig();
            response.execute();
            // Only isSucc is checked here; null and empty data are then filtered together on the
            // next check.
            if (response.isSucc()) {
                List<BackDispatchConfigRPTO> backDispatchConfigRPTOS = response.getData();
                if (backDispatchConfigRPTOS != null && !backDispatchConfigRPTOS.isEmpty()) {
                    // Must be assigned before save, because TSave takes its rows from this field
                    // rather than from getCache.
                    returnObjectInfos = parseDatas(backDispatchConfigRPTOS);
                    save();
                }
            } else {
                onFail(response.getError());
            }
            // Same result on every path.
            return false;
        }

        @Override
        public void onFinish() {

        }
    }

    private class TSave extends AbsBaseInfoUpdate<TReturnObjectInfo>.Save {

        @Override
        public void onPrepare() {

        }

        @Override
        public boolean save() {
            try {
                // Null when no download has stored a list yet; then nothing is deleted and true is
                // still returned.
                if (returnObjectInfos != null) {
                    // Delete before insert, so old types do not remain beside the new ones.
                    returnObjectInfoTable.deleteAll();
                    returnObjectInfoTable.insertInTx(returnObjectInfos);
                    returnObjectInfoTable.detachAll();
                }
                return true;
            } catch (Exception e) {
                Log.d(TAG, e.toString());
                return false;
            }
        }

        @Override
        public void onFinish() {

        }
    }

    /**
     * Builds one TReturnObjectInfo per item, copying code, name and hasDefault. The local list
     * shadows the field of the same name, which changes only when download assigns the result.
     */
    private List<TReturnObjectInfo> parseDatas(List<BackDispatchConfigRPTO> configRPTOS) {
        List<TReturnObjectInfo> returnObjectInfos = new ArrayList<>();
        TReturnObjectInfo returnObjectInfo;
        for (BackDispatchConfigRPTO backDispatchConfigRPTO : configRPTOS) {
            returnObjectInfo = new TReturnObjectInfo();
            returnObjectInfo.setCode(backDispatchConfigRPTO.code);
            returnObjectInfo.setName(backDispatchConfigRPTO.name);
            returnObjectInfo.setHasDefault(backDispatchConfigRPTO.hasDefault);
            returnObjectInfos.add(returnObjectInfo);
        }
        return returnObjectInfos;
    }
}
