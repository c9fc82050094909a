/*
 * Downloads the full list of exception codes and replaces the local exception info table with it.
 * A single request is made. A successful, non-empty response is converted to rows, cached and
 * saved. A failure goes to onFail, and an empty success leaves the table alone.
 * ExceptionCommonUpdate reads the codes stored here to build its own request.
 */
package com.brivitro.pdaunity.component.event.baseinfo.update;

import com.brivitro.pdaunity.component.db.DatabaseManager;
import com.brivitro.pdaunity.component.db.manager.baseinfo.exceptioninfo.ExceptionInfoTable;
import com.brivitro.pdaunity.component.db.manager.baseinfo.exceptioninfo.TExceptionInfo;
import com.brivitro.pdaunity.component.event.baseinfo.BaseInfoType;
import com.brivitro.pdaunity.component.event.baseinfo.core.AbsBaseInfoUpdate;
import com.brivitro.pdaunity.component.event.baseinfo.core.BaseInfoUpdate;
import com.brivitro.pdaunity.component.http.HttpManager;
import com.brivitro.pdaunity.component.http.request.scansh.ScanShRequest;
import com.brivitro.pdaunity.component.http.response.json.SimpleJsonResponse;
import com.brivitro.pdaunity.component.http.rpto.pdazto.ExceptionRPTO;
import com.brivitro.pdaunity.component.log.XLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 异常信息拉取及操作
 */

public class ExceptionInfoUpdate extends BaseInfoUpdate<TExceptionInfo> {

    private static final String TAG = "ExceptionInfoUpdate";

    private final ExceptionInfoTable mTable = DatabaseManager.get(ExceptionInfoTable.class);

    private final ScanShRequest mRequest = HttpManager.get(ScanShRequest.class);

    @Override
    protected BaseInfoType setupType() {
        return BaseInfoType.EXCEPTION_INFO;
    }

    @Override
    protected AbsBaseInfoUpdate<TExceptionInfo>.Download setupDownload() {
        return new TDownload();
    }

    @Override
    protected AbsBaseInfoUpdate<TExceptionInfo>.Save setupSave() {
        return new TSave();
    }

    private class TDownload extends AbsBaseInfoUpdate<TExceptionInfo>.Download {

        @Override
        public boolean download() {
            // The request takes no parameters and returns the whole list each time.
            SimpleJsonResponse<List<ExceptionRPTO>> response = mRequest.getException();
            response.execute();

            if (response.isSucc() && response.getData() != null) {//网络请求成功
                // If the list is empty, the save is skipped, so the current rows are kept rather
                // than wiped.
                if (response.getData().size() > 0) {
                    List<TExceptionInfo> list = parseArray(response.getData());
                    addToCache(list);
                    save();
                }
            } else {
                onFail(response.getError());
            }
            // Always false, so no second request is made.
            return false;
        }

        @Override
        public void onPrepare() {

        }

        @Override
        public void onFinish() {

        }
    }

    private class TSave extends AbsBaseInfoUpdate<TExceptionInfo>.Save {

        @Override
        public boolean save() {
            try {

                // This deletes every row and inserts the cached list. Any exception is logged
                // through XLog and reported as false.
                mTable.deleteAll();
                mTable.insertInTx(getCache().getList());
                mTable.detachAll();

                return true;
            } catch (Exception e) {
                XLog.d(TAG, e.toString());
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
     * Keeps the server's order, one row per entry.
     */
    private List<TExceptionInfo> parseArray(List<ExceptionRPTO> exceptions) {
        List<TExceptionInfo> tList = new ArrayList<>();
        for (ExceptionRPTO rpto : exceptions) {
            TExceptionInfo info = parse(rpto);
            tList.add(info);
        }
        return tList;
    }

    /**
     * Only three fields carry over: problemCode becomes exceptionCode, problemName becomes
     * exceptionDesc, and userInputType becomes exceptionType.
     */
    private TExceptionInfo parse(ExceptionRPTO rpto) {
        TExceptionInfo info = new TExceptionInfo();
        info.setExceptionCode(rpto.problemCode);
        info.setExceptionDesc(rpto.problemName);
        info.setExceptionType(rpto.userInputType);
        return info;
    }

}
