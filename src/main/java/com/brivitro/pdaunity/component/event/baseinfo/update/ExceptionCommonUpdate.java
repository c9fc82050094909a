/*
 * Fetches common exception entries for the exception codes already stored in the exception info
 * table and replaces the local common-exception table with the result. The codes are read locally
 * before the request goes out. That makes this update depend on ExceptionInfoUpdate having filled
 * ExceptionInfoTable first. A successful, non-empty response is converted, cached and saved in one
 * download() call. The save deletes every existing row before inserting the new ones.
 */
package com.brivitro.pdaunity.component.event.baseinfo.update;

import android.util.Log;

import com.brivitro.pdaunity.component.db.DatabaseManager;
import com.brivitro.pdaunity.component.db.manager.baseinfo.exceptioncommon.ExceptionCommonTable;
import com.brivitro.pdaunity.component.db.manager.baseinfo.exceptioncommon.TExceptionCommon;
import com.brivitro.pdaunity.component.db.manager.baseinfo.exceptioninfo.ExceptionInfoTable;
import com.brivitro.pdaunity.component.db.manager.baseinfo.exceptioninfo.TExceptionInfo;
import com.brivitro.pdaunity.component.event.baseinfo.BaseInfoType;
import com.brivitro.pdaunity.component.event.baseinfo.core.AbsBaseInfoUpdate;
import com.brivitro.pdaunity.component.event.baseinfo.core.BaseInfoUpdate;
import com.brivitro.pdaunity.component.http.HttpManager;
import com.brivitro.pdaunity.component.http.request.scansh.ScanShRequest;
import com.brivitro.pdaunity.component.http.response.json.SimpleJsonResponse;
import com.brivitro.pdaunity.component.http.rpto.pdazto.ExceptionCommonRPTO;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用异常信息拉取及操作
 */

public class ExceptionCommonUpdate extends BaseInfoUpdate<TExceptionCommon> {

    private static final String TAG = "ExceptionCommonUpdate";

    /**
     * This update reads from this table and writes only to mTable.
     */
    private final ExceptionInfoTable    exceptionInfoTable = DatabaseManager.get(ExceptionInfoTable.class);
    private final ExceptionCommonTable  mTable             = DatabaseManager.get(ExceptionCommonTable.class);

    private final ScanShRequest mRequest = HttpManager.get(ScanShRequest.class);

    @Override
    protected BaseInfoType setupType() {
        return BaseInfoType.EXCEPTION_INFO;
    }

    @Override
    protected AbsBaseInfoUpdate<TExceptionCommon>.Download setupDownload() {
        return new TDownload();
    }

    @Override
    protected AbsBaseInfoUpdate<TExceptionCommon>.Save setupSave() {
        return new TSave();
    }

    private class TDownload extends AbsBaseInfoUpdate<TExceptionCommon>.Download {

        @Override
        public boolean download() {
            // The request body is built from locally stored codes. If ExceptionInfoTable is empty,
            // the list sent is empty.
            SimpleJsonResponse<List<ExceptionCommonRPTO>> response = mRequest.getExceptionCommon(getAllExceptionCode());
            response.execute();

            if (response.isSucc() && response.getData() != null) {//网络请求成功
                // A successful but empty response skips the save, so the existing rows stay.
                if (response.getData().size() > 0) {
                    List<TExceptionCommon> list = parseArray(response.getData());
                    addToCache(list);
                    save();
                }
            } else {
                onFail(response.getError());
            }

            // Always false, so download() is a single request.
            return false;
        }

        /**
         * Takes the codes from exceptionInfoTable.findAll(1, 100), one code per row, in the order
         * returned.
         */
        private List<String> getAllExceptionCode() {

            List<String> list = new ArrayList<>();

            List<TExceptionInfo> infoList = exceptionInfoTable.findAll(1, 100);
            for (TExceptionInfo info : infoList) {
                list.add(info.getExceptionCode());
            }

            return list;
        }

        @Override
        public void onPrepare() {

        }

        @Override
        public void onFinish() {

        }
    }

    private class TSave extends AbsBaseInfoUpdate<TExceptionCommon>.Save {

        @Override
        public boolean save() {
            try {

                // The table is fully replaced with the cached list. Any exception is logged and
                // reported as false.
                mTable.deleteAll();
                mTable.insertInTx(getCache().getList());
                mTable.detachAll();

                return true;
            } catch (Exception e) {
                Log.d(TAG, e.toString());
                return false;
            }
        }

        @Override
        public void onPrepare() {

        }

        @Override
        public void onFinish() {

        }
    }

    /**
     * Converts each server entry in order. The output has the same size as the input.
     */
    private List<TExceptionCommon> parseArray(List<ExceptionCommonRPTO> commonArray) {
        List<TExceptionCommon> tList = new ArrayList<>();
        for (ExceptionCommonRPTO rpto : commonArray) {
            tList.add(parse(rpto));
        }
        return tList;
    }

    /**
     * Copies server fields onto the row. typeCode and typeName become code and name, useImage
     * becomes needImage, and editstatus becomes hasEdit.
     */
    private TExceptionCommon parse(ExceptionCommonRPTO common) {
        TExceptionCommon t = new TExceptionCommon();
        t.setId(common.id);
        t.setCode(common.typeCode);
        t.setName(common.typeName);
        t.setDataType(common.datatype);
        t.setContent(common.content);
        t.setNeedImage(common.useImage);
        t.setHasEdit(common.editstatus);
        return t;
    }
}
