/*
 * Downloads sorting records page by page and appends them to the local sorting table. Each
 * download starts from the time that mTable.nextTime() reports and from page 0. Each page is
 * converted with parseArray, added to the cache and saved at once by TSave. download then returns
 * true after moving mPage to the server's next page, or false when no records remain or the
 * request fails. The page number is also written to BaseInfoConfig after each page.
 */
package com.brivitro.pdaunity.component.event.baseinfo.update;

import android.util.Log;

import com.brivitro.pdaunity.component.db.DatabaseManager;
import com.brivitro.pdaunity.component.db.manager.baseinfo.sortinginfo.SortingInfoTable;
import com.brivitro.pdaunity.component.db.manager.baseinfo.sortinginfo.TSortingInfo;
import com.brivitro.pdaunity.component.event.baseinfo.BaseInfoType;
import com.brivitro.pdaunity.component.event.baseinfo.core.BaseInfoUpdate;
import com.brivitro.pdaunity.component.http.HttpManager;
import com.brivitro.pdaunity.component.http.core.base.entity.HttpEntity;
import com.brivitro.pdaunity.component.http.request.japi.SortRequest;
import com.brivitro.pdaunity.component.http.response.ZTOResponse;
import com.brivitro.pdaunity.component.http.rpto.pda.baseinfo.sortinginfo.SortingInfoRPTO;
import com.brivitro.pdaunity.component.http.rpto.pda.baseinfo.sortinginfo.SortingInfoVO;
import com.brivitro.pdaunity.component.log.XLog;
import com.brivitro.pdaunity.component.sp.model.BaseInfoConfig;
import com.brivitro.tinyset.TinySet;

import java.util.ArrayList;
import java.util.List;

public class SortingInfoUpdate extends BaseInfoUpdate<TSortingInfo> {

    private static final String TAG = "SortingInfoUpdate";

    /**
     * The download step reads its start time from this table and the save step writes to it.
     */
    private SortingInfoTable mTable = DatabaseManager.get(SortingInfoTable.class);

    @Override
    protected BaseInfoType setupType() {
        return BaseInfoType.SORTING_INFO;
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

        /**
         * Starts at 0 and is then replaced by the nextPage value from the server, not counted up
         * here.
         */
        private int mPage = 0;

        private long mStartTime;

        @Override
        public void onPrepare() {
            BaseInfoConfig config = TinySet.get(BaseInfoConfig.class);
            // The start time comes from the table, so each run asks only for records after what is
            // already stored. The page is reset to 0 for every run.
            mStartTime = mTable.nextTime();
            mPage = 0;
        }

        @Override
        public boolean download() {
            ZTOResponse<SortingInfoRPTO> response = HttpManager.get(SortRequest.class).sortingInfo(mStartTime, mPage);
            response.execute();
            if (response.isSucc()) {
                // A success status with a null result counts as a failure. This check comes before
                // the else-if so the later branch never reads fields of a null result.
                if (response.getData().isStatus() && response.getData().getResult() == null) {
                    onFail("分拣资料下载失败,请重试");
                } else if (response.getData().isStatus()) {
                    // The page is stored before the completion check, so the last page is saved
                    // too.
                    addToCache(parseArray(response.getData().getResult()));
                    save();

                    if (checkDownloadComplete(response.getData().getResult())) {
                        Log.d(TAG, "完成");
                        return false;
                    }
                    //下载下一页

                    mPage = response.getData().getResult().nextPage;
                    Log.d(TAG, "下一页 > " + mPage);
                    // Writes the page into the stored BaseInfoConfig by reading the config,
                    // changing it and setting it back, so its other fields are kept.
                    savePage(mPage);

                    return true;
                } else {
                    onFail(response.getData().getMessage());

                }
            } else {
                // The request itself failed, so the message comes from the response error rather
                // than from the data.
                onFail(response.getError().getMessage());
            }
            return false;
        }

        @Override
        public void onFinish() {
        }

        private void savePage(int sortingInfoPage) {
            BaseInfoConfig config = TinySet.get(BaseInfoConfig.class);
            config.sortingInfoPage = sortingInfoPage;
            TinySet.set(config);
        }


        /**
         * 检查是否下载结束
         */
        private boolean checkDownloadComplete(SortingInfoRPTO result) {
            return result.surplusNum <= 0;
        }
    }


    /**
     * Any exception during conversion, such as a null entity list, is logged and gives an empty
     * list. The caller then adds nothing to the cache.
     */
    public static List<TSortingInfo> parseArray(SortingInfoRPTO result) {

        try {
            return parse(result.pDAInterfCodeEntities);
        } catch (Exception e) {
            XLog.e(TAG, "分拣资料数据解析错误");
        }
        return new ArrayList<TSortingInfo>();
    }

    /**
     * Gives one row per entity in the same order. A null list throws here and is caught by
     * parseArray.
     */
    public static List<TSortingInfo> parse(List<SortingInfoVO> result) {
        List<TSortingInfo> datas = new ArrayList<>();
        for (int i = 0; i < result.size(); i++) {
            datas.add(parse(result.get(i)));
        }
        return datas;
    }

    public static TSortingInfo parse(SortingInfoVO dto) {
        TSortingInfo table = new TSortingInfo();

        table.setCode(dto.interfCode);
        table.setName(dto.interfName);
        table.setLineCode(dto.lineCode);
        table.setModifyTime(dto.updateTime);
        table.setHasDelete(dto.ifDelete);
        table.setHasEnable(dto.ifEnable);

        // Joins code and line code, for example code "A1" and line code "L2" give "A1_L2".
        table.setUniqueCode(table.getCode() + "_" + table.getLineCode());

        return table;
    }


    private class TSave extends Save {

        @Override
        public void onPrepare() {

        }

        @Override
        public boolean save() {

            // Rows are only appended and nothing is deleted first, so successive pages build up in
            // the table.
            mTable.insertInTx(getCache().getList());
            mTable.detachAll();
            return true;
        }

        @Override
        public void onFinish() {
        }
    }
}
