/*
 * Downloads added-service records page by page with an offset cursor and appends each page to a
 * local table. Preparing a run deletes expired rows and then asynchronously asks the server for a
 * starting offset based on a day count from Settings; getOffset marks that this request has
 * returned. download() returns true after each saved page. It returns false when a page is empty,
 * repeats the previous page's last record, or the request fails. Once downloading finishes,
 * duplicate rows are removed unless the updater is closed.
 */
package com.brivitro.pdaunity.component.event.baseinfo.update;

import com.brivitro.db.addedservice.SecondDatabaseManager;
import com.brivitro.db.addedservice.addedservice.NewAddedServiceInfoTable;
import com.brivitro.db.addedservice.addedservice.TNewAddedServiceInfo;
import com.brivitro.pdaunity.component.event.baseinfo.BaseInfoType;
import com.brivitro.pdaunity.component.event.baseinfo.core.AbsBaseInfoUpdate;
import com.brivitro.pdaunity.component.event.baseinfo.core.BaseInfoUpdate;
import com.brivitro.pdaunity.component.http.HttpManager;
import com.brivitro.pdaunity.component.http.callback.SimpleJsonCallback;
import com.brivitro.pdaunity.component.http.request.scansh.ScanShRequest;
import com.brivitro.pdaunity.component.http.request.scansh.ScanShRequestImpl;
import com.brivitro.pdaunity.component.http.response.json.SimpleJsonResponse;
import com.brivitro.pdaunity.component.http.rpto.pdasys.AddedServiceInfoRPTO;
import com.brivitro.pdaunity.component.log.XLog;
import com.brivitro.pdaunity.component.sp.model.Settings;
import com.brivitro.pdaunity.component.sp.model.Token;
import com.brivitro.pdaunity.component.utils.DateUtils;
import com.brivitro.tinyset.TinySet;

import java.util.ArrayList;
import java.util.List;

/**
 * 增值服务更新
 */
public class AddedServiceInfoUpdate extends BaseInfoUpdate<TNewAddedServiceInfo> {

    private static final String TAG = "AddedServiceInfoUpdate";

    /**
     * Offset sent with the next page request; it moves to the last record of each page, or to the
     * server's start offset.
     */
    private long nextOffset = 0;
    private long newOffSet = 0;
    /**
     * Written by the HTTP callback thread and read by download(), hence volatile; it is false from
     * onPrepare until the offset request returns, whether it succeeds or fails.
     */
    private volatile boolean getOffset = false;

    private NewAddedServiceInfoTable mTable;
    private ScanShRequest mRequest;

    public AddedServiceInfoUpdate() {
        super();
        mTable = SecondDatabaseManager.get(NewAddedServiceInfoTable.class);
        mRequest = new ScanShRequestImpl();
    }

    @Override
    protected BaseInfoType setupType() {
        return BaseInfoType.ADDED_SERVICE_INFO;
    }

    @Override
    protected AbsBaseInfoUpdate<TNewAddedServiceInfo>.Download setupDownload() {
        return new TDownload();
    }

    @Override
    protected AbsBaseInfoUpdate<TNewAddedServiceInfo>.Save setupSave() {
        return new TSave();
    }

    private class TSave extends AbsBaseInfoUpdate<TNewAddedServiceInfo>.Save {

        @Override
        public void onPrepare() {
        }

        @Override
        public boolean save() {
            // Rows are only appended, never cleared here, so overlapping pages can leave
            // duplicates for deleteRepeat in onFinish.
            mTable.insertInTx(getCache().getList());
            mTable.detachAll();
            return true;
        }

        @Override
        public void onFinish() {
        }
    }

    private class TDownload extends AbsBaseInfoUpdate<TNewAddedServiceInfo>.Download {

        /**
         * Last record of the previous page, kept to detect a page that did not advance.
         */
        private TNewAddedServiceInfo mLast = null;

        @Override
        public void onPrepare() {
            XLog.d(TAG, "下载增值服务数据");
            mTable.deleteExpire();
            XLog.d(TAG, "起始ID %d", nextOffset);

            // Cleared before the request is sent, so a callback from an earlier run cannot count
            // for this one.
            getOffset = false;
            getAddedServiceOffset();
        }

        @Override
        public boolean download() {
            // Until the offset callback has run, this returns true without sending anything, so no
            // page is fetched with a stale nextOffset.
            if (!getOffset) {
                return true;
            }
            XLog.d(TAG, "ID %d", nextOffset);
            SimpleJsonResponse<List<AddedServiceInfoRPTO>> response = mRequest.addedService(nextOffset);
            response.execute();
            if (response.isSucc()) {
                if (response.getData() != null && response.getData().size() > 0) {
                    List<AddedServiceInfoRPTO> rptos = response.getData();
                    List<TNewAddedServiceInfo> tls = parseArray(rptos);

                    // A repeated or empty page ends the download without being cached or saved.
                    if (checkDownloadComplete(tls)) {
                        return false;
                    }

                    addToCache(tls);
                    save();
                    return true;
                } else {
                    return false;
                }
            } else {
                // A failed request is reported through onFail and ends the download with false.
                onFail(response.getError());
            }
            return false;
        }

        @Override
        public void onFinish() {
            if (!isClose()) {
                mTable.deleteRepeat();
            }
        }

        /**
         * Compares the page's last record with the previous page's last record. For example, if
         * two pages both end with code B1 and unique code B1_2, this returns true. Otherwise it
         * stores the new last record and moves nextOffset to that record's offset.
         */
        private boolean checkDownloadComplete(List<TNewAddedServiceInfo> tls) {
            if (tls.size() == 0) {
                return true;
            }
            TNewAddedServiceInfo ts = tls.get(tls.size() - 1);

            if (mLast != null && mLast.getCode().equals(ts.getCode()) && mLast.getUniqueCode().equals(ts.getUniqueCode())) {
                return true;
            }

            mLast = ts;
            nextOffset = ts.getOffset();
            return false;
        }
    }

    private List<TNewAddedServiceInfo> parseArray(List<AddedServiceInfoRPTO> rptos) {
        List<TNewAddedServiceInfo> tls = new ArrayList<>();
        TNewAddedServiceInfo tl;
        for (AddedServiceInfoRPTO rpto : rptos) {
            tl = parse(rpto);
            tls.add(tl);
        }
        return tls;
    }

    private TNewAddedServiceInfo parse(AddedServiceInfoRPTO rpto) {
        TNewAddedServiceInfo tl = new TNewAddedServiceInfo();
        tl.setCode(rpto.billCode);
        tl.setEndTime(rpto.expireDate);
        tl.setExtend(rpto.extend);
        tl.setType(rpto.type);
        // For example, type -3 gives absType 3.
        tl.setAbsType(Math.abs(tl.getType()));
        tl.setOffset(rpto.offset);
        // Joins the bill code and the signed type, so code B1 with type -3 gives B1_-3.
        tl.setUniqueCode(tl.getCode() + "_" + tl.getType());
        return tl;
    }


    /**
     * Sends the company id from Token and a date string derived from offsetDay. The callback sets
     * the cursor and then releases download() by setting getOffset.
     */
    private void getAddedServiceOffset() {
        Settings settings = TinySet.get(Settings.class);
        int offsetDay = settings.offsetDay;
        String companyId = TinySet.get(Token.class).u_company_id.toString();
        String format = DateUtils.getSpecYmdHms(DateUtils.getTimeByDay(offsetDay));
        HttpManager.get(ScanShRequest.class).getAddServiceOffset(companyId, format, new SimpleJsonCallback<Long>() {
            @Override
            public void onSuccess(boolean status, String msg, Long data) {
                super.onSuccess(status, msg, data);

                // The server offset is applied only when status is true and data is not null.
                // Otherwise nextOffset keeps its current value.
                if (status && data != null) {
                    newOffSet = data;
                    // The local resume point is the last stored id plus one. If the server offset
                    // is at or past it, the table is cleared and paging restarts from the server
                    // offset. For example, last id 100 gives 101; a server value of 150 clears the
                    // table and sets 150, while 80 keeps 101.
                    nextOffset = mTable.findLastId() + 1;
                    if (newOffSet >= nextOffset) {
                        mTable.deleteAll();
                        nextOffset = newOffSet;
                    }
                }
                // Every callback path sets getOffset, so a failed offset request still lets
                // download() run with the current nextOffset.
                getOffset = true;
            }

            @Override
            public void onFailure(boolean status, String message, String code, Long data) {
                super.onFailure(status, message, code, data);
                getOffset = true;
            }

            @Override
            public void onFailure(Throwable e) {
                super.onFailure(e);
                getOffset = true;
            }
        });
    }
}
