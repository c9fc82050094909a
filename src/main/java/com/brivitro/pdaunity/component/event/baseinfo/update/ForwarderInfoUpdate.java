/*
 * Downloads the freight forwarder (air agent) list and replaces the local forwarder table with it.
 * One download() call makes the request. A non-empty result is converted, its size is logged, and
 * it is cached and saved. An empty success writes nothing, and a failure goes to onFail. TSave
 * deletes all rows and inserts the cached list.
 */
package com.brivitro.pdaunity.component.event.baseinfo.update;

import android.util.Log;

import com.brivitro.pdaunity.component.db.DatabaseManager;
import com.brivitro.pdaunity.component.db.manager.baseinfo.forwarder.ForwarderInfoTable;
import com.brivitro.pdaunity.component.db.manager.baseinfo.forwarder.TForwarderInfo;
import com.brivitro.pdaunity.component.event.baseinfo.BaseInfoType;
import com.brivitro.pdaunity.component.event.baseinfo.core.AbsBaseInfoUpdate;
import com.brivitro.pdaunity.component.event.baseinfo.core.BaseInfoUpdate;
import com.brivitro.pdaunity.component.http.HttpManager;
import com.brivitro.pdaunity.component.http.request.scansh.ScanShRequest;
import com.brivitro.pdaunity.component.http.response.json.SimpleJsonResponse;
import com.brivitro.pdaunity.component.http.rqto.scansh.AirAgentInfoRQTO;
import com.brivitro.pdaunity.component.log.XLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 货代更新
 */

public class ForwarderInfoUpdate extends BaseInfoUpdate<TForwarderInfo> {

    private static final String TAG = "ForwarderInfoUpdate";

    private  ForwarderInfoTable mTable;
    private  ScanShRequest      mRequest;

    /**
     * The table and request helper are fetched once per instance and reused by both inner classes.
     */
    public ForwarderInfoUpdate() {
        mTable = DatabaseManager.get(ForwarderInfoTable.class);
        mRequest = HttpManager.get(ScanShRequest.class);
    }

    @Override
    protected BaseInfoType setupType() {
        return BaseInfoType.FORWARDER_INFO;
    }

    @Override
    protected AbsBaseInfoUpdate<TForwarderInfo>.Download setupDownload() {
        return new TDownload();
    }

    @Override
    protected AbsBaseInfoUpdate<TForwarderInfo>.Save setupSave() {
        return new TSave();
    }

    private class TDownload extends AbsBaseInfoUpdate<TForwarderInfo>.Download {

        @Override
        public void onPrepare() {
            XLog.d(TAG, "下载货代信息数据");
        }

        @Override
        public boolean download() {
            // A single request that returns the full list.
            SimpleJsonResponse<List<AirAgentInfoRQTO>> response = mRequest.getAirAgentInfo();
            response.execute();

            if (response.isSucc() && response.getData() != null) {
                if (response.getData().size() > 0) {
                    List<TForwarderInfo> tList = parse(response.getData());
                    // The logged count is the number of converted rows, which equals the number of
                    // entries received.
                    Log.d(TAG, "下载的数据 >>" + tList.size());
                    addToCache(tList);
                    save();
                }
            } else {
                onFail(response.getError());
            }

            // Always false, so there is no paging.
            return false;
        }

        @Override
        public void onFinish() { }
    }

    private class TSave extends AbsBaseInfoUpdate<TForwarderInfo>.Save {

        @Override
        public void onPrepare() {

        }

        @Override
        public boolean save() {

            // Unlike the other save steps, this one has no try/catch, so a database exception
            // propagates out of save(). On success it always returns true.
            mTable.deleteAll();
            mTable.insertInTx(getCache().getList());
            mTable.detachAll();

            return true;
        }

        @Override
        public void onFinish() {

        }
    }

    /**
     * Maps agentName to name, agentNo to code, and siteId to company, keeping the input order.
     */
    private List<TForwarderInfo> parse(List<AirAgentInfoRQTO> airArray) {
        List<TForwarderInfo> tList = new ArrayList<>();
        for (AirAgentInfoRQTO air : airArray) {
            TForwarderInfo info = new TForwarderInfo();
            info.setName(air.agentName);
            info.setCode(air.agentNo);
            info.setCompany(air.siteId);
            tList.add(info);
        }
        return tList;
    }
}
