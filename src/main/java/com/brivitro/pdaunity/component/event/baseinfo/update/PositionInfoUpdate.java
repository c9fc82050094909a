/*
 * Refreshes the locally stored position list from the server's post-type query. TDownload sends
 * one request and maps each PostTypeRPTO to a TPositionInfo through the two parse methods. It adds
 * the result to the shared cache and calls save, which TSave carries out by emptying the table and
 * inserting the cached list in one transaction. A failed response or missing data goes to onFail
 * and nothing is written.
 */
package com.brivitro.pdaunity.component.event.baseinfo.update;

import android.util.Log;

import com.brivitro.pdaunity.component.db.DatabaseManager;
import com.brivitro.pdaunity.component.db.manager.baseinfo.addedservice.TAddedServiceInfo;
import com.brivitro.pdaunity.component.db.manager.baseinfo.positioninfo.PositionInfoTable;
import com.brivitro.pdaunity.component.db.manager.baseinfo.positioninfo.TPositionInfo;
import com.brivitro.pdaunity.component.event.baseinfo.BaseInfoType;
import com.brivitro.pdaunity.component.event.baseinfo.core.AbsBaseInfoUpdate;
import com.brivitro.pdaunity.component.event.baseinfo.core.BaseInfoUpdate;
import com.brivitro.pdaunity.component.http.request.scansh.ScanShRequest;
import com.brivitro.pdaunity.component.http.request.scansh.ScanShRequestImpl;
import com.brivitro.pdaunity.component.http.response.json.SimpleJsonResponse;
import com.brivitro.pdaunity.component.http.rpto.pdasys.PostTypeRPTO;
import com.brivitro.pdaunity.component.log.XLog;

import java.util.ArrayList;
import java.util.List;

/** <p>
 *
 * @职位: 实例
 * </p>
 */
public class PositionInfoUpdate extends BaseInfoUpdate<TPositionInfo> {

    /**
     * Tag used by both the XLog and android Log calls in this class.
     */
    private static final String TAG = "PositionInfoUpdate";

    /**
     * Table handle used by TSave, fetched once when the instance is built.
     */
    private PositionInfoTable mTable = DatabaseManager.get(PositionInfoTable.class);

    private ScanShRequest mRequest = new ScanShRequestImpl();

    @Override
    protected BaseInfoType setupType() {
        // Tells the base class which kind of base info this instance refreshes.
        return BaseInfoType.POSITION_INFO;
    }

    @Override
    protected AbsBaseInfoUpdate<TPositionInfo>.Download setupDownload() {
        return new TDownload();
    }

    @Override
    protected AbsBaseInfoUpdate<TPositionInfo>.Save setupSave() {
        return new TSave();
    }


    /**
     * Runs a single request per update. The table is emptied in TSave.save, once a list has come.
     */
    private class TDownload extends AbsBaseInfoUpdate<TPositionInfo>.Download {

        private TAddedServiceInfo mLast = null;

        @Override
        public void onPrepare() {

            XLog.d(TAG, "下载岗位数据");

        }

        @Override
        public boolean download() {
            // isSucc and getData are read only after execute has run the request.
            SimpleJsonResponse<List<PostTypeRPTO>> response = mRequest.queryPostType();
            response.execute();
            if (response.isSucc() && response.getData() != null) {
                // A successful but empty list writes nothing. The stored rows stay.
                if (response.getData().size() > 0) {
                    List<TPositionInfo> positionInfos = parse(response.getData());
                    Log.d(TAG, "下载的数据 >>" + positionInfos.size());
                    // The cache must be filled before save, because TSave reads its rows from
                    // getCache rather than taking an argument.
                    addToCache(positionInfos);
                    save();
                }
            } else {
                // A failure flag and a success with null data both land here, and getError is
                // passed on as it is.
                onFail(response.getError());
            }
            // Returned on success and on failure alike.
            return false;
        }

        @Override
        public void onFinish() {
        }
    }

    private class TSave extends AbsBaseInfoUpdate<TPositionInfo>.Save {

        @Override
        public void onPrepare() {

        }

        @Override
        public boolean save() {

            // Delete before insert, so the previous download's rows do not sit beside the new
            // ones. Example: 12 stored rows and 9 rows in the cache leave the 9 from the cache.
            mTable.deleteAll();
            mTable.insertInTx(getCache().getList());
            return true;
        }

        @Override
        public void onFinish() {

        }
    }

    /**
     * Maps item by item, keeping server order; an empty input gives an empty list.
     */
    private List<TPositionInfo> parse(List<PostTypeRPTO> rptoList) {
        List<TPositionInfo> infos = new ArrayList<>();

        for (PostTypeRPTO typeRPTO : rptoList) {
            infos.add(parse(typeRPTO));
        }
        return infos;
    }

    /**
     * Copies three fields: scanType unchanged, postCode into the position code and
     * postScanTypeAlias into the position name.
     */
    private TPositionInfo parse(PostTypeRPTO typeRPTO) {
        TPositionInfo info = new TPositionInfo();
        info.setScanType(typeRPTO.scanType);
        info.setPositionCode(typeRPTO.postCode);
        info.setPositionName(typeRPTO.postScanTypeAlias);
        return info;
    }
}
