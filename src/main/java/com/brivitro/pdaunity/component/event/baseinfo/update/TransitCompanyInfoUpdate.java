/*
 * Fetches the complete list of company code and name pairs in one request and replaces the local
 * table with it. download makes a single call and always returns false. A non-empty list is mapped
 * by parseArray, cached and saved through TSave. TSave deletes all rows, inserts the cache and
 * then clears the updateTransitCompanyInfo flag in BaseInfoConfig.
 */
package com.brivitro.pdaunity.component.event.baseinfo.update;

import android.util.Log;

import com.brivitro.pdaunity.component.db.DatabaseManager;
import com.brivitro.pdaunity.component.db.manager.baseinfo.transitcompany.TTransitCompanyInfo;
import com.brivitro.pdaunity.component.db.manager.baseinfo.transitcompany.TransitCompanyTable;
import com.brivitro.pdaunity.component.event.baseinfo.BaseInfoType;
import com.brivitro.pdaunity.component.event.baseinfo.core.BaseInfoUpdate;
import com.brivitro.pdaunity.component.http.HttpManager;
import com.brivitro.pdaunity.component.http.request.scansh.ScanShRequest;
import com.brivitro.pdaunity.component.http.response.json.SimpleJsonResponse;
import com.brivitro.pdaunity.component.http.rpto.pdasys.TransitCompanyInfo;
import com.brivitro.pdaunity.component.log.XLog;
import com.brivitro.pdaunity.component.sp.model.BaseInfoConfig;
import com.brivitro.tinyset.TinySet;

import java.util.ArrayList;
import java.util.List;

public class TransitCompanyInfoUpdate extends BaseInfoUpdate<TTransitCompanyInfo> {

    private static final String TAG = "TransitCompanyInfoUpdat";

    private TransitCompanyTable mTable = DatabaseManager.get(TransitCompanyTable.class);

    @Override
    protected BaseInfoType setupType() {
        return BaseInfoType.COMPANY_INFO;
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

        }

        @Override
        public boolean download() {
            XLog.d(TAG, "下载同行公司数据");
            SimpleJsonResponse<List<TransitCompanyInfo>> response = HttpManager.get(ScanShRequest.class).getAllPeersCompany();
            response.execute();

            // A successful call whose data is null goes to the else branch and is reported through
            // onFail.
            if (response.isSucc() && response.getData() != null) {
                // An empty list skips saving, so both the table and the update flag stay
                // unchanged.
                if (response.getData().size() > 0) {
                    addToCache(parseArray(response.getData()));
                    save();
                }
                // Returns false even after saving, because there is no further page to fetch.
                return false;
            } else {
                // The error object itself is passed to onFail, not its message.
                onFail(response.getError());
            }

            return false;
        }

        @Override
        public void onFinish() {
        }
    }

    /**
     * Copies only code and name, one row per element, in order.
     */
    private List<TTransitCompanyInfo> parseArray(List<TransitCompanyInfo> result) {
        List<TTransitCompanyInfo> resultList = new ArrayList<>();
        for (TransitCompanyInfo companyInfo : result) {
            TTransitCompanyInfo info = new TTransitCompanyInfo();
            info.setCode(companyInfo.code);
            info.setName(companyInfo.name);
            resultList.add(info);
        }

        return resultList;
    }


    private class TSave extends Save {

        @Override
        public void onPrepare() {

        }

        @Override
        public boolean save() {
            try {

                // Deleting first makes the table match the latest response exactly instead of
                // adding to old rows.
                mTable.deleteAll();
                mTable.insertInTx(getCache().getList());
                mTable.detachAll();
                // The flag is cleared only after the insert succeeded. An exception skips this
                // step, so the update stays pending.
                BaseInfoConfig config = TinySet.get(BaseInfoConfig.class);
                config.updateTransitCompanyInfo = false;
                TinySet.set(config);
                return true;
            } catch (Exception e) {
                Log.d(TAG, e.toString());
            }
            return false;
        }

        @Override
        public void onFinish() {
        }
    }
}
