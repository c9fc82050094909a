/*
 * Incrementally pulls customer (merchant) records in pages of 100 that changed after the newest
 * update time already stored locally. TDownload.onPrepare works out that start time once. Each
 * download() call then fetches one page, caches and saves it, and advances pageNum. The mLastPage
 * flag, set in download() and read in TSave.save(), tells the save step when the last page has
 * been written. At that point the updateCustomerInfo flag in BaseInfoConfig is cleared. Saved rows
 * are appended, never deleted, so each run only adds to the table.
 */
package com.brivitro.pdaunity.component.event.baseinfo.update;

import android.util.Log;

import com.brivitro.pdaunity.component.db.DatabaseManager;
import com.brivitro.pdaunity.component.db.manager.baseinfo.customerinfo.CustomerInfoTable;
import com.brivitro.pdaunity.component.db.manager.baseinfo.customerinfo.TCustomerInfo;
import com.brivitro.pdaunity.component.event.baseinfo.BaseInfoType;
import com.brivitro.pdaunity.component.event.baseinfo.core.AbsBaseInfoUpdate;
import com.brivitro.pdaunity.component.event.baseinfo.core.BaseInfoUpdate;
import com.brivitro.pdaunity.component.http.HttpManager;
import com.brivitro.pdaunity.component.http.request.scansh.ScanShRequest;
import com.brivitro.pdaunity.component.http.response.json.SimpleJsonResponse;
import com.brivitro.pdaunity.component.http.rpto.pdasys.CustomerRPTO;
import com.brivitro.pdaunity.component.sp.model.BaseInfoConfig;
import com.brivitro.pdaunity.component.utils.DateUtils;
import com.brivitro.pdaunity.component.utils.TextUtils;
import com.brivitro.tinyset.TinySet;

import java.util.ArrayList;
import java.util.List;

/**
 * 商家信息拉取及操作
 */
public class CustomerInfoUpdate extends BaseInfoUpdate<TCustomerInfo> {

    private static final String TAG = "CustomerInfoUpdate";

    private CustomerInfoTable mTable;

    // 当前保存的是最后一页
    private boolean mLastPage;

    public CustomerInfoUpdate() {
        mTable = DatabaseManager.get(CustomerInfoTable.class);
    }

    @Override
    protected BaseInfoType setupType() {
        return BaseInfoType.CUSTOMER_INFO;
    }

    @Override
    protected AbsBaseInfoUpdate<TCustomerInfo>.Download setupDownload() {
        return new TDownload();
    }

    @Override
    protected AbsBaseInfoUpdate<TCustomerInfo>.Save setupSave() {
        return new TSave();
    }

    private class TDownload extends AbsBaseInfoUpdate<TCustomerInfo>.Download {

        /**
         * The page size also decides the end of paging: a page shorter than this is treated as the
         * last one.
         */
        public static final int PAGE_SIZE = 100;

        /**
         * Starts at page 1 and goes up after each saved page. The value lives in this TDownload
         * instance.
         */
        private int    pageNum        = 1;
        private String lastModifyTime ;

        @Override
        public void onPrepare() {

            // The newest stored update time sets the lower bound for the query. An empty table
            // falls back to a fixed early date, so every record is fetched.
            lastModifyTime = mTable.getLastModifyTime();
            if (TextUtils.isEmpty(lastModifyTime)) {
                //如果为空则使用默认的时间
                lastModifyTime = "1949-10-01 00:00:00";
                return;
            }

            // parse() stores update times as digit strings, so a value without both ':' and '-' is
            // formatted back into date-time text. If it isn't a valid long, the raw value is kept
            // and the error is printed.
            if (!(lastModifyTime.contains(":") && lastModifyTime.contains("-"))) {//说明是时间戳
                try {
                    lastModifyTime = DateUtils.getSpecYmdHms(Long.parseLong(lastModifyTime));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public boolean download() {
            ScanShRequest request = HttpManager.get(ScanShRequest.class);

            SimpleJsonResponse<List<CustomerRPTO>> response = request.getCustomerBySiteCode(lastModifyTime, pageNum, PAGE_SIZE);
            response.execute();

            // On failure this returns false with no save and no change to pageNum.
            if (!response.isSucc()) {
                onFail(response.getError());
                return false;
            }

            List<CustomerRPTO> data = response.getData();
            // An empty page means all data has arrived. This can happen when the total is an exact
            // multiple of 100. With 200 records, pages 1 and 2 are full and page 3 comes back
            // empty, so the flag is cleared here.
            if (data == null || data.isEmpty()) {
                //所有数据都下载完,此时需要重置更新状态
                resetUpdateStatus();
                return false;
            }

            addToCache(parse(data));
            // This must be set before save(), because TSave reads it. With 250 records, pages 1
            // and 2 hold 100 each and return true. Page 3 holds 50, so it sets this flag, the save
            // clears the update flag, and the call returns false.
            mLastPage = data.size() < PAGE_SIZE;
            save();

            pageNum++;
            return data.size() >= PAGE_SIZE;
        }

        @Override
        public void onFinish() { }
    }

    private class TSave extends AbsBaseInfoUpdate<TCustomerInfo>.Save {

        @Override
        public void onPrepare() { }

        @Override
        public boolean save() {

            try {
                // The rows are inserted with no deleteAll first, so earlier rows stay in the
                // table.
                mTable.insertInTx(getCache().getList());
                mTable.detachAll();
                // The update flag is cleared only after the final page has been inserted without
                // an exception.
                if (mLastPage) {
                    //修改更新完成标志
                    resetUpdateStatus();
                }
                return true;
            } catch (Exception e) {
                Log.d(TAG, e.toString());
                return false;
            }
        }

        @Override
        public void onFinish() { }
    }

    /**
     * 重置更新状态
     */
    private void resetUpdateStatus() {
        // This reads the stored config, changes one field and writes it back, so the config's
        // other fields keep their values.
        BaseInfoConfig baseInfoConfig = TinySet.get(BaseInfoConfig.class);
        baseInfoConfig.updateCustomerInfo = false;
        TinySet.set(baseInfoConfig);
    }

    private List<TCustomerInfo> parse(List<CustomerRPTO> customers) {
        List<TCustomerInfo> tList = new ArrayList<>();
        for (CustomerRPTO customer : customers) {
            TCustomerInfo info = new TCustomerInfo();
            info.setId(customer.id);
            info.setCustomerCode(customer.code);
            info.setCustomerName(customer.name);
            // The server's update time is turned into a timestamp string. This is the digit-only
            // form that onPrepare converts back.
            info.setUpdateTime(String.valueOf(DateUtils.toSimpleTimeStamp(customer.updateTime)));
            tList.add(info);
        }
        return tList;
    }

}
