/*
 * Replaces the whole local mark table with the server's current list in a single request.
 * download() fetches once and always returns false, so there is never a second round. On a valid
 * response the result list is converted to table records, cached and saved. TSave deletes every
 * existing row before inserting the new ones. Failures along the way are reported through onFail.
 */
package com.brivitro.pdaunity.component.event.baseinfo.update;

import android.util.Log;

import com.brivitro.pdaunity.component.db.DatabaseManager;
import com.brivitro.pdaunity.component.db.manager.baseinfo.markinfo.MarkInfoTable;
import com.brivitro.pdaunity.component.db.manager.baseinfo.markinfo.TMarkInfo;
import com.brivitro.pdaunity.component.event.baseinfo.BaseInfoType;
import com.brivitro.pdaunity.component.event.baseinfo.core.BaseInfoUpdate;
import com.brivitro.pdaunity.component.http.HttpManager;
import com.brivitro.pdaunity.component.http.core.base.entity.HttpEntity;
import com.brivitro.pdaunity.component.http.request.scansh.ScanShRequest;
import com.brivitro.pdaunity.component.http.response.ZTOResponse;
import com.brivitro.pdaunity.component.http.rpto.japi.QueryMarkInfoRPTO;
import com.brivitro.pdaunity.component.log.XLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 更新本地大头笔数据库
 */
public class MarkInfoUpdate extends BaseInfoUpdate<TMarkInfo> {

    private static final String TAG = "MarkInfoUpdate";

    private MarkInfoTable mTable = DatabaseManager.get(MarkInfoTable.class);
    private ScanShRequest mRequest = HttpManager.get(ScanShRequest.class);

    @Override
    protected BaseInfoType setupType() {
        return BaseInfoType.MARK_INFO;
    }

    @Override
    protected Download setupDownload() {
        return new TDownload();
    }

    @Override
    protected Save setupSave() {
        return new TSave();
    }

    private class TDownload extends Download {

        @Override
        public void onPrepare() {
            XLog.d(TAG, "下载大头笔基础数据");
        }

        @Override
        public boolean download() {
            // queryMarkInfo takes no arguments, so the whole data set comes back in one response
            // with no paging.
            ZTOResponse response = mRequest.queryMarkInfo();
            response.execute();
            if (response.isSucc()) {
                // When the entity status is false nothing is saved and onFail is called, so
                // the old table stays as it was.
                if (((HttpEntity<List<QueryMarkInfoRPTO>>) response.getData()).isStatus()) {
                    // The payload is cast to an entity that wraps a list of result objects; any
                    // other payload type would fail this cast at runtime.
                    addToCache(parseArray(((HttpEntity<List<QueryMarkInfoRPTO>>) response.getData()).getResult()));
                    save();
                } else {
                    onFail("大头笔基础数据下载失败");
                }
            } else {
                // For a non-success response, the message of the error object is passed to onFail.
                onFail(response.getError().getMessage());
            }
            // Always false: exactly one request is made, whether it succeeded or not.
            return false;
        }

        @Override
        public void onFinish() {

        }
    }

    private class TSave extends Save {

        @Override
        public void onPrepare() {

        }

        @Override
        public boolean save() {
            try {
                // An exception from the delete, the insert or the detach is logged and becomes a
                // false result.
                mTable.deleteAll(); // 删除所有再插入
                mTable.insertInTx(getCache().getList());
                mTable.detachAll();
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

    private List<TMarkInfo> parseArray(List<QueryMarkInfoRPTO> result) {
        List<TMarkInfo> datas = new ArrayList<>();

        try {
            // An exception on any element stops the loop and returns the records converted so far,
            // so one bad entry shortens the list instead of failing the download.
            for (QueryMarkInfoRPTO data: result){
                datas.add(parse(data));
            }
        } catch (Exception e) {
            XLog.e(TAG, "增值服务数据解析错误");
        }
        return datas;
    }

    private TMarkInfo parse(QueryMarkInfoRPTO data) {
        // Builds a new table record from the server object, field by field.
        TMarkInfo beanInfo = new TMarkInfo();
        beanInfo.setCenterCode(data.centerCode);
        beanInfo.setCenterName(data.packageName);
        beanInfo.setMark(data.mark);
        beanInfo.setPackageName(data.packageName);
        return beanInfo;
    }

}
