/*
 * Replaces the local air-site table with a full list fetched in one request. download() makes a
 * single call and returns false on every path. A non-empty list is parsed, cached and saved.
 * Saving clears the table, inserts the cache and then clears the updateAirSiteInfo flag in
 * BaseInfoConfig. An empty successful response clears the flag without touching the table. A
 * failed response goes to onFail and leaves both the table and the flag unchanged.
 */
package com.brivitro.pdaunity.component.event.baseinfo.update;

import android.util.Log;

import com.brivitro.pdaunity.component.db.DatabaseManager;
import com.brivitro.pdaunity.component.db.manager.baseinfo.airsiteinfo.AirSiteInfoTable;
import com.brivitro.pdaunity.component.db.manager.baseinfo.airsiteinfo.TAirSiteInfo;
import com.brivitro.pdaunity.component.event.baseinfo.BaseInfoType;
import com.brivitro.pdaunity.component.event.baseinfo.core.AbsBaseInfoUpdate;
import com.brivitro.pdaunity.component.event.baseinfo.core.BaseInfoUpdate;
import com.brivitro.pdaunity.component.http.HttpManager;
import com.brivitro.pdaunity.component.http.request.scansh.ScanShRequest;
import com.brivitro.pdaunity.component.http.response.json.SimpleJsonResponse;
import com.brivitro.pdaunity.component.http.rpto.pdasys.AirSiteInfoRPTO;
import com.brivitro.pdaunity.component.log.XLog;
import com.brivitro.pdaunity.component.sp.model.BaseInfoConfig;
import com.brivitro.tinyset.TinySet;

import java.util.ArrayList;
import java.util.List;

/**
 * 航空网点信息更新
 */
public class AirSiteInfoUpdate extends BaseInfoUpdate<TAirSiteInfo> {
    private static final String TAG = "AirSiteInfoUpdate";

    private AirSiteInfoTable mTable;

    public AirSiteInfoUpdate() {
        mTable = DatabaseManager.get(AirSiteInfoTable.class);
    }

    @Override
    protected BaseInfoType setupType() {
        return BaseInfoType.AIR_SITE_INFO;
    }

    @Override
    protected AbsBaseInfoUpdate<TAirSiteInfo>.Download setupDownload() {
        return new TDownload();
    }

    @Override
    protected AbsBaseInfoUpdate<TAirSiteInfo>.Save setupSave() {
        return new TSave();
    }

    private class TSave extends AbsBaseInfoUpdate<TAirSiteInfo>.Save {

        @Override
        public void onPrepare() {
        }

        @Override
        public boolean save() {
            // 首先做删除操作
            try {
                // Deleting first makes the table hold exactly the downloaded list. If any step
                // throws, false is returned and the flag stays set.
                mTable.deleteAll();
                mTable.insertInTx(getCache().getList());
                mTable.detachAll();
                // The flag is cleared only after the insert has succeeded.
                resetUpdateStatus();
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

    private class TDownload extends AbsBaseInfoUpdate<TAirSiteInfo>.Download {

        @Override
        public void onPrepare() {
        }

        @Override
        public boolean download() {
            XLog.d(TAG, "下载航空网点数据");
            ScanShRequest SCANSH = HttpManager.get(ScanShRequest.class);
            SimpleJsonResponse<List<AirSiteInfoRPTO>> airInfo = SCANSH.getAirInfo();
            airInfo.execute();
            if (airInfo.isSucc()) {
                List<AirSiteInfoRPTO> data = airInfo.getData();
                if (data != null && !data.isEmpty()) {
                    List<TAirSiteInfo> parse = parse(data);
                    addToCache(parse);
                    save();
                    // The whole list arrives in one response, so no further call is requested.
                    return false;
                } else {
                    // 本次更新数据为空
                    resetUpdateStatus();
                    // The flag is cleared here although the table was left as it was.
                    return false;
                }
            }

            // Reached only when the request failed; the update flag stays set.
            onFail(airInfo.getError());
            return false;
        }

        @Override
        public void onFinish() {
        }
    }

    /**
     * 重置更新状态
     */
    private void resetUpdateStatus() {
        // Reads the whole config, changes one field and writes it all back.
        BaseInfoConfig baseInfoConfig = TinySet.get(BaseInfoConfig.class);
        baseInfoConfig.updateAirSiteInfo = false;
        TinySet.set(baseInfoConfig);
    }

    private List<TAirSiteInfo> parse(List<AirSiteInfoRPTO> rans) {
        List<TAirSiteInfo> tas = new ArrayList<>();
        for (AirSiteInfoRPTO a : rans) {
            TAirSiteInfo airInfo = new TAirSiteInfo();
            airInfo.setCode(a.companyNo);
            airInfo.setName(a.companyName);
            airInfo.setId(a.id);
            tas.add(airInfo);
        }
        return tas;
    }
}
