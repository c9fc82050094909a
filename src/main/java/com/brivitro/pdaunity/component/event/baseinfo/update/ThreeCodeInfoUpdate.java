/*
 * Fetches the full list of user and sort-code assignments in one request and replaces the local
 * table with it. download makes a single call and always returns false. A non-empty result is
 * mapped by parse, cached and saved through TSave. TSave deletes every row before inserting. On
 * success it clears the updateThreeCodeInfo flag in BaseInfoConfig. An empty or null result also
 * clears the flag but leaves the table unchanged.
 */
package com.brivitro.pdaunity.component.event.baseinfo.update;

import android.util.Log;

import com.brivitro.pdaunity.component.db.DatabaseManager;
import com.brivitro.pdaunity.component.db.manager.baseinfo.threecode.TThreeCodeInfo;
import com.brivitro.pdaunity.component.db.manager.baseinfo.threecode.ThreeCodeInfoTable;
import com.brivitro.pdaunity.component.event.baseinfo.BaseInfoType;
import com.brivitro.pdaunity.component.event.baseinfo.core.BaseInfoUpdate;
import com.brivitro.pdaunity.component.http.HttpManager;
import com.brivitro.pdaunity.component.http.request.scansh.ScanShRequest;
import com.brivitro.pdaunity.component.http.response.json.SimpleJsonResponse;
import com.brivitro.pdaunity.component.http.rpto.pdasys.ThreeCodeRPTO;
import com.brivitro.pdaunity.component.sp.model.BaseInfoConfig;
import com.brivitro.tinyset.TinySet;

import java.util.ArrayList;
import java.util.List;

public class ThreeCodeInfoUpdate extends BaseInfoUpdate<TThreeCodeInfo> {

    private static final String TAG = "ThreeCodeInfoUpdate";

    private ThreeCodeInfoTable mTable = DatabaseManager.get(ThreeCodeInfoTable.class);

    @Override
    protected BaseInfoType setupType() {
        return BaseInfoType.THREE_CODE_INFO;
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

            SimpleJsonResponse<List<ThreeCodeRPTO>> response = HttpManager.get(ScanShRequest.class).queryUserSortCodeBySiteCode();
            response.execute();
            if (response.isSucc()) {
                List<ThreeCodeRPTO> result = response.getData();
                // An empty answer is not treated as a failure: the flag is cleared and the stored
                // rows stay as they are.
                if (result == null || result.isEmpty()){
                    resetUpdateStatus();
                    return false;
                }
                addToCache(parse(result));
                save();
            } else {
                // The error object itself is passed to onFail, not its message.
                onFail(response.getError());
            }

            // Every branch returns false because the whole list arrives in one response.
            return false;
        }

        @Override
        public void onFinish() {
        }
    }

    /**
     * Reads the stored config, changes one flag and writes it back, so its other fields are kept.
     */
    private void resetUpdateStatus(){

        BaseInfoConfig config = TinySet.get(BaseInfoConfig.class);
        config.updateThreeCodeInfo = false;
        TinySet.set(config);

    }

    /**
     * Copies the sort code, user code and user name, one row per element, in order.
     */
    public static List<TThreeCodeInfo> parse(List<ThreeCodeRPTO> result) {
        List<TThreeCodeInfo> data = new ArrayList<>();
        for (ThreeCodeRPTO rpto : result) {
            TThreeCodeInfo info = new TThreeCodeInfo();
            info.setSortCode(rpto.sortCode);
            info.setUserCode(rpto.userCode);
            info.setUserName(rpto.userName);
            data.add(info);
        }
        return data;
    }

    private class TSave extends Save {

        @Override
        public void onPrepare() {

        }

        @Override
        public boolean save() {
            try {
                // Deleting before inserting makes the table an exact copy of the latest response.
                // If anything here throws, the method logs the error and returns false without
                // clearing the flag.
                mTable.deleteAll();
                mTable.insertInTx(getCache().getList());
                mTable.detachAll();
                resetUpdateStatus();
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
