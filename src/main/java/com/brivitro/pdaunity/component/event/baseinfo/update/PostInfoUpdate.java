/*
 * Replaces the stored station list with the server's current list. TDownload calls getStationList
 * once and converts each PostInfoRPTO in parseData. It puts the rows into the shared cache and
 * calls save, and TSave then clears the table and inserts the cached list in a transaction. An
 * empty successful list leaves the table as it was, and a failed response or null data is passed
 * to onFail without touching storage.
 */
package com.brivitro.pdaunity.component.event.baseinfo.update;

import com.brivitro.pdaunity.component.db.DatabaseManager;
import com.brivitro.pdaunity.component.db.manager.baseinfo.postinfo.PostInfoTable;
import com.brivitro.pdaunity.component.db.manager.baseinfo.postinfo.TPostInfo;
import com.brivitro.pdaunity.component.event.baseinfo.BaseInfoType;
import com.brivitro.pdaunity.component.event.baseinfo.core.AbsBaseInfoUpdate;
import com.brivitro.pdaunity.component.event.baseinfo.core.BaseInfoUpdate;
import com.brivitro.pdaunity.component.http.HttpManager;
import com.brivitro.pdaunity.component.http.request.scansh.ScanShRequest;
import com.brivitro.pdaunity.component.http.response.json.SimpleJsonResponse;
import com.brivitro.pdaunity.component.http.rpto.pdasys.PostInfoRPTO;
import com.brivitro.pdaunity.component.log.XLog;

import java.util.ArrayList;
import java.util.List;

/**<p>
 *
 * @代理点： 代理点更新实例
 * </p>
*/
public class PostInfoUpdate extends BaseInfoUpdate<TPostInfo> {

    private static final String TAG = "PostInfoUpdate";

    private PostInfoTable mTable = DatabaseManager.get(PostInfoTable.class);
    /**
     * Request object obtained from HttpManager and used by the download step.
     */
    private ScanShRequest mRequest = HttpManager.get(ScanShRequest.class);

    @Override
    protected BaseInfoType setupType() {
        return BaseInfoType.POST_INFO;
    }

    @Override
    protected AbsBaseInfoUpdate<TPostInfo>.Download setupDownload() {
        return new TDownload();
    }

    @Override
    protected AbsBaseInfoUpdate<TPostInfo>.Save setupSave() {
        return new TSave();
    }


    private class TDownload extends AbsBaseInfoUpdate<TPostInfo>.Download {

        @Override
        public void onPrepare() {
            XLog.d(TAG, "下载代理点驿站数据");
        }

        @Override
        public boolean download() {
            SimpleJsonResponse<List<PostInfoRPTO>> response = mRequest.getStationList();
            response.execute();
            // Null data is handled as a failure, while an empty list is handled as nothing to do.
            if (response.isSucc() && response.getData() != null) {
                if(response.getData().size() > 0){
                    List<TPostInfo> postInfos = parseData(response.getData());
                    XLog.d(TAG, "下载的数据 >>" + postInfos.size());
                    // Must come before save, because TSave takes its rows from getCache.
                    addToCache(postInfos);
                    save();
                }

            } else {
                onFail(response.getError());
            }
            // Returned on every path, including after a successful save.
            return false;
        }

        @Override
        public void onFinish() {
        }
    }

    private class TSave extends AbsBaseInfoUpdate<TPostInfo>.Save {
        @Override
        public void onPrepare() {

        }

        @Override
        public boolean save() {
            // Whole-table replace: clearing first keeps earlier downloads from mixing with the new
            // rows.
            mTable.deleteAll();
            mTable.insertInTx(getCache().getList());
            // Runs after the insert, so it also covers the rows just written.
            mTable.detachAll();
            return true;
        }

        @Override
        public void onFinish() {

        }
    }


    /**
     * Copies address, company code, station code, station id and station name one to one, giving
     * one TPostInfo per input item in input order.
     */
    private List<TPostInfo> parseData(List<PostInfoRPTO> rptoList) {
        List<TPostInfo> infos = new ArrayList<>();
        for (PostInfoRPTO rpto : rptoList) {
            TPostInfo info = new TPostInfo();
            info.setAddress(rpto.address);
            info.setComCode(rpto.comCode);
            info.setStationCode(rpto.stationCode);
            info.setStationId(rpto.stationId);
            info.setStationName(rpto.stationName);
            infos.add(info);
        }
        return infos;
    }

}
