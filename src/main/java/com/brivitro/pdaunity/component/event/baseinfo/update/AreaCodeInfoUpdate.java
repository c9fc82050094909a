/*
 * Downloads area-code records changed since the table's nextTime and stores them as one row per
 * unload port. Each run sends one request and download() always returns false. A non-empty result
 * is flattened, cached and saved. Saving deletes all existing rows, inserts only the cached rows
 * and clears the updateAreaCode flag in BaseInfoConfig. An empty successful result saves nothing
 * and leaves the flag set; a failed request is reported through onFail.
 */
package com.brivitro.pdaunity.component.event.baseinfo.update;

import android.util.Log;

import com.brivitro.pdaunity.component.db.DatabaseManager;
import com.brivitro.pdaunity.component.db.manager.baseinfo.areacode.AreaCodeInfoTable;
import com.brivitro.pdaunity.component.db.manager.baseinfo.areacode.TAreaCodeInfo;
import com.brivitro.pdaunity.component.event.baseinfo.BaseInfoType;
import com.brivitro.pdaunity.component.event.baseinfo.core.AbsBaseInfoUpdate;
import com.brivitro.pdaunity.component.event.baseinfo.core.BaseInfoUpdate;
import com.brivitro.pdaunity.component.http.HttpManager;
import com.brivitro.pdaunity.component.http.request.scansh.ScanShRequest;
import com.brivitro.pdaunity.component.http.response.json.SimpleJsonResponse;
import com.brivitro.pdaunity.component.http.rpto.pdazto.AreaCodeRPTO;
import com.brivitro.pdaunity.component.log.XLog;
import com.brivitro.pdaunity.component.sp.model.BaseInfoConfig;
import com.brivitro.tinyset.TinySet;

import java.util.ArrayList;
import java.util.List;

public class AreaCodeInfoUpdate extends BaseInfoUpdate<TAreaCodeInfo> {
    private static final String TAG = "AreaCodeInfoUpdate";

    private AreaCodeInfoTable mTable;
    private ScanShRequest mRequest;

    public AreaCodeInfoUpdate() {
        super();
        mTable = DatabaseManager.get(AreaCodeInfoTable.class);
        mRequest = HttpManager.get(ScanShRequest.class);
    }

    @Override
    protected BaseInfoType setupType() {
        return BaseInfoType.AREA_CODE_INFO;
    }

    @Override
    protected AbsBaseInfoUpdate<TAreaCodeInfo>.Download setupDownload() {
        return new TDownload();
    }

    @Override
    protected AbsBaseInfoUpdate<TAreaCodeInfo>.Save setupSave() {
        return new TSave();
    }

    private class TSave extends AbsBaseInfoUpdate<TAreaCodeInfo>.Save {

        @Override
        public void onPrepare() {
        }

        @Override
        public boolean save() {
            try {
                // If any step throws, false is returned and updateAreaCode stays set.
                mTable.deleteAll();
                mTable.insertInTx(getCache().getList());

                // 刷新数据库之后更新更新标识位
                BaseInfoConfig baseInfoConfig = TinySet.get(BaseInfoConfig.class);
                baseInfoConfig.updateAreaCode = false;
                TinySet.set(baseInfoConfig);
                // Runs after the flag is written, so the flag is cleared even if only the detach
                // step is left.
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

    private class TDownload extends AbsBaseInfoUpdate<TAreaCodeInfo>.Download {

        @Override
        public void onPrepare() {
            XLog.d(TAG, "下载区位码信息数据");
        }

        @Override
        public boolean download() {
            // nextTime is read from the table as it stands before this run's save deletes its
            // rows.
            SimpleJsonResponse<List<AreaCodeRPTO>> response = mRequest.queryWorkShopUnLoadPortInfo(mTable.nextTime());
            response.execute();
            if (response.isSucc()) {
                if (response.getData() != null && response.getData().size() > 0) {
                    List<AreaCodeRPTO> rptos = response.getData();
                    List<TAreaCodeInfo> tls = parseArray(rptos);
                    Log.d(TAG, "下载的数据 >>" + tls.size());
                    addToCache(tls);
                    save();
                }
                // Returns false whether or not rows arrived, since one request covers the whole
                // run.
                return false;
            }

            onFail(response.getError());
            return false;
        }

        @Override
        public void onFinish() {
        }
    }

    private List<TAreaCodeInfo> parseArray(List<AreaCodeRPTO> rptos) {
        List<TAreaCodeInfo> tls = new ArrayList<>();
        // A null or empty response list yields an empty list rather than null.
        if (rptos == null || rptos.size() == 0) {
            return tls;
        }

        TAreaCodeInfo tl;
        for (AreaCodeRPTO rpto : rptos) {
            // Entries with no unload ports produce no rows.
            if (rpto.unLoadPorts == null || rpto.unLoadPorts.size() <= 0) {
                continue;
            }

            // Each port gets its own row and repeats its entry's center and workshop fields, so an
            // entry with 3 ports gives 3 rows.
            for (AreaCodeRPTO.UnLoadPort unLoadPort : rpto.unLoadPorts) {
                tl = new TAreaCodeInfo();
                tl.setCenterId(rpto.centerId);
                tl.setWorkShopId(rpto.workShopId);
                tl.setWorkShopName(rpto.workShopName);
                tl.setUnloadPortCode(unLoadPort.unLoadPortCode);
                tl.setUnloadPortName(unLoadPort.unLoadPortName);
                tl.setModifyTime(unLoadPort.modifyDate);
                tl.setEnabled(unLoadPort.enabled);
                tls.add(tl);
            }
        }
        return tls;
    }
}
