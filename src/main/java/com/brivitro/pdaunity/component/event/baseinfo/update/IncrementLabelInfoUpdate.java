/*
 * Downloads value-added label records into a secondary database, page by page from an offset.
 * onPrepare removes expired rows and starts an asynchronous request for the server's current
 * maximum offset. Until that callback sets getOffset, download() returns true without fetching
 * anything. After that it requests from nextOffset and caches and saves each page through TSave.
 * It stops on an empty page, a failed call, or a page whose last record repeats the previous
 * page's last record. The callback and download() share nextOffset, newOffSet and getOffset, so
 * the start offset is settled before any page is requested.
 */
package com.brivitro.pdaunity.component.event.baseinfo.update;

import com.brivitro.db.addedservice.SecondDatabaseManager;
import com.brivitro.db.addedservice.incrementlabel.IncrementLabelTable;
import com.brivitro.db.addedservice.incrementlabel.TIncrementLabelInfo;
import com.brivitro.pdaunity.component.event.baseinfo.BaseInfoType;
import com.brivitro.pdaunity.component.event.baseinfo.core.BaseInfoUpdate;
import com.brivitro.pdaunity.component.http.HttpManager;
import com.brivitro.pdaunity.component.http.callback.SimpleJsonCallback;
import com.brivitro.pdaunity.component.http.request.scansh.ScanShRequest;
import com.brivitro.pdaunity.component.http.request.scansh.ScanShRequestImpl;
import com.brivitro.pdaunity.component.http.response.json.SimpleJsonResponse;
import com.brivitro.pdaunity.component.log.XLog;
import com.brivitro.pdaunity.component.sp.model.Settings;
import com.brivitro.pdaunity.component.sp.model.Token;
import com.brivitro.pdaunity.component.utils.DateUtils;
import com.brivitro.tinyset.TinySet;

import java.util.List;

/**
 * 下载增值服务标签数据
 */
public class IncrementLabelInfoUpdate extends BaseInfoUpdate<TIncrementLabelInfo> {

    private static final String TAG = "IncrementLabelInfoUpdate";
    private long nextOffset = 0L;//起始id
    private long newOffSet = 0L;//最新id
    /**
     * Written by the HTTP callback and polled by download(); volatile makes the callback's write
     * visible to the thread running download().
     */
    private volatile boolean getOffset = false;
    private IncrementLabelTable mTable = SecondDatabaseManager.get(IncrementLabelTable.class);

    private ScanShRequest mRequest = new ScanShRequestImpl();

    @Override
    protected BaseInfoType setupType() {
        return BaseInfoType.INCREMENT_LABLE_INFO;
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

        private TIncrementLabelInfo mLast = null;

        @Override
        public void onPrepare() {
            XLog.d(TAG, "下载增值服务数据");
            mTable.deleteExpire(); // 清理过期数据
            XLog.d(TAG, "起始ID %d", nextOffset);

            //请求最新的id
            getOffset = false;
            // The callback sets getOffset to true on success and on both failure paths, so
            // download() stops waiting in every case. After a failure nextOffset keeps the value
            // it already had.
            getIncrementLabelOffset();
        }

        @Override
        public boolean download() {

            //尚未取得最新id，继续等待
            if (!getOffset) {
                return true;
            }

            XLog.d(TAG, "ID %d", nextOffset);
            // checkDownloadComplete sets nextOffset to the last record's own offset, not one past
            // it, so the next page starts at that record and it can be received twice.
            SimpleJsonResponse<List<TIncrementLabelInfo>> response = mRequest.getSiteRemindPoint(nextOffset);
            response.execute();
            if (response.isSucc()) {
                if ((response.getData() != null) && (response.getData().size() > 0)) {
                    List<TIncrementLabelInfo> data = response.getData();
                    if (checkDownloadComplete(data)){
                        return false;
                    }
                    addToCache(data);
                    save();
                    return true;
                }
                return false;
            } else {
                onFail(response.getError());
            }
            return false;
        }

        // 如果服务器返回数据，一直重复，退出循环
        // 增值服务数据缺少标识，使用编码和偏移量进行判断
        private boolean checkDownloadComplete(List<TIncrementLabelInfo> list) {
            if (list.size() == 0){ // 没有数据
                return true;
            }

            // Only the last record of each page is compared. Example: page one ends with (A, 200),
            // so nextOffset becomes 200. Page two ends with (B, 260), so it becomes 260. If page
            // three also ends with (B, 260), the method returns true and downloading stops.
            TIncrementLabelInfo lastTimeData = list.get(list.size() - 1);

            // The first page has nothing to compare against, so it is accepted and its last record
            // becomes the reference.
            if (mLast == null){
                mLast = lastTimeData;
                nextOffset = lastTimeData.getOffset();
                return false;
            }

            if (mLast.getBillCode().equals(lastTimeData.getBillCode())
                    && mLast.getOffset() == lastTimeData.getOffset()){
                return true;
            }else {
                mLast = lastTimeData;
                nextOffset = lastTimeData.getOffset();
                return false;
            }
        }

        @Override
        public void onFinish() {
            if (!isClose()) {
                // Runs only when isClose() is false; it clears the duplicates that the overlapping
                // page start can store.
                mTable.deleteRepeat(); // 清理重复数据
            }
        }
    }

    private class TSave extends Save {
        @Override
        public void onPrepare() {

        }

        @Override
        public boolean save() {
            mTable.insertInTx(getCache().getList());
            mTable.detachAll();
            return true;
        }

        @Override
        public void onFinish() {

        }
    }


    private void getIncrementLabelOffset() {
        int offsetDay = TinySet.get(Settings.class).offsetDay;
        String companyId = TinySet.get(Token.class).u_company_id.toString();

        //格式化游标日期
        String formatDate = DateUtils.getSpecYmdHms(DateUtils.getTimeByDay(offsetDay));

        HttpManager.get(ScanShRequest.class).getSiteMaxOffset(companyId, formatDate, new SimpleJsonCallback<Long>() {
            @Override
            public void onSuccess(boolean isSucc, String message, Long data) {
                super.onSuccess(isSucc, message, data);
                if(isSucc){
                    newOffSet = data;

                    nextOffset = mTable.findLastId() + 1;

                    //最新id不小于起始id时，清空本地数据并从最新id开始下载
                    if(newOffSet >= nextOffset) {

                        // Example: a local last id of 99 gives nextOffset 100. A server maximum of
                        // 150 is not below it, so the table is emptied and paging starts at 150. A
                        // server maximum of 80 keeps the local rows and paging starts at 100.
                        mTable.deleteAll();

                        nextOffset = newOffSet;
                    }
                }
                getOffset = true;
            }

            @Override
            public void onFailure(boolean status, String message, String code, Long data) {
                super.onFailure(status, message, code, data);
                getOffset= true;
            }

            @Override
            public void onFailure(Throwable t) {
                super.onFailure(t);
                getOffset= true;
            }
        });
    }

}
