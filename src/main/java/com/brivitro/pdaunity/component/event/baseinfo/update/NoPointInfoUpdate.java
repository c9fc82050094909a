/*
 * Downloads no-point order records into their table, page by page. download() requests pageIndex,
 * converts the response list, and caches and saves it. It then stops on the server's last-page
 * flag or an empty page, or increments pageIndex and asks for another round. TSave reads the same
 * pageIndex, so the table is emptied only while page 1 is being saved. A response without data or
 * without a list ends the run through onFail.
 */
package com.brivitro.pdaunity.component.event.baseinfo.update;

import android.util.Log;

import com.brivitro.pdaunity.component.db.DatabaseManager;
import com.brivitro.pdaunity.component.db.manager.baseinfo.addedservice.TAddedServiceInfo;
import com.brivitro.pdaunity.component.db.manager.baseinfo.nopointinfo.NoPointInfoTable;
import com.brivitro.pdaunity.component.db.manager.baseinfo.nopointinfo.TNoPointInfo;
import com.brivitro.pdaunity.component.event.baseinfo.BaseInfoType;
import com.brivitro.pdaunity.component.event.baseinfo.core.BaseInfoUpdate;
import com.brivitro.pdaunity.component.http.HttpManager;
import com.brivitro.pdaunity.component.http.request.scansh.ScanShRequest;
import com.brivitro.pdaunity.component.http.response.json.SimpleJsonResponse;
import com.brivitro.pdaunity.component.http.rpto.pdazto.NoPointRPTO;
import com.brivitro.pdaunity.component.log.XLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 无点件获取
 */
public class NoPointInfoUpdate extends BaseInfoUpdate<TNoPointInfo> {

    private static final String TAG = "NoPointInfoUpdate";

    /**
     * Shared by download() and TSave. It is advanced only after a page has been saved, so save()
     * sees the number of the page it is storing.
     */
    private int pageIndex = 1;//起始页

    private NoPointInfoTable mTable = DatabaseManager.get(NoPointInfoTable.class);
    private ScanShRequest mRequest = HttpManager.get(ScanShRequest.class);

    @Override
    protected BaseInfoType setupType() {
        return BaseInfoType.NO_POINT_INFO;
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

        private TAddedServiceInfo mLast = null;

        @Override
        public void onPrepare() {
            XLog.d(TAG, "下载无点件数据");

        }

        @Override
        public boolean download() {
            SimpleJsonResponse<NoPointRPTO> response = mRequest.getOutZone(pageIndex);
            response.execute();
            // Null data and a null list go to onFail, even when the call itself
            // succeeded. On the first page this leaves the old table untouched.
            if (response.isSucc() && (response.getData() != null) && (response.getData().list != null)) {
                List<TNoPointInfo> datas = parseNoPointData(response.getData().list);

                XLog.d(TAG, "下载的数据 >>" + datas.size());
                // 保存
                addToCache(datas);
                save();

                // Either signal ends the loop, so an empty page stops paging even when the server
                // does not mark it last. Example: pages 1 and 2 have rows and page 2 is not last,
                // so pageIndex goes to 3. Page 3 comes back empty and the method returns false.
                if(response.getData().isLastPage || datas.isEmpty()){
                    return false;
                }else{
                    pageIndex++;
                    return true;
                }
            } else {
                // response.getError() is passed on even when the call itself succeeded and only
                // the data or list was null.
                onFail(response.getError());
            }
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
                // Example: saving page 1 deletes all rows and then inserts; pages 2 and later only
                // append.
                if(pageIndex == 1){
                    mTable.deleteAll();
                }
                mTable.insertInTx(getCache().getList());
                mTable.detachAll();
                return true;
            } catch (Exception e) {
                // An exception from delete, insert or detach is logged and reported as a false
                // save result.
                Log.d(TAG, e.toString());
                return false;
            }
        }

        @Override
        public void onFinish() {

        }
    }

    /**
     * 解析无点件数据
     */
    private List<TNoPointInfo> parseNoPointData(List<NoPointRPTO.ListBean> noPointRPTO) {
        List<TNoPointInfo> infos = new ArrayList<>();

        TNoPointInfo info = null;
        for (NoPointRPTO.ListBean data :
                noPointRPTO) {
            info = new TNoPointInfo();
            info.setBillCode(data.billCode);
            // String concatenation turns the date value into its String form, whatever its type.
            info.setOrderCreateDate(data.orderCreateDate + "");
            info.setPartnerId(data.partnerId);
            infos.add(info);
        }
        return infos;
    }


}
