/*
 * Downloads trailer records in pages since a start time, converts them to TTrailerInfo rows and
 * appends each page to the local table. An empty table triggers a full download from a fixed early
 * time with pages of 1000. Otherwise the start is taken from the table's nextTime minus 1000, with
 * pages of 200. download returns true while checkDownloadComplete reports more pages. onFinish
 * removes duplicate rows unless the update was closed.
 */
package com.brivitro.pdaunity.component.event.baseinfo.update;

import android.util.Log;

import com.brivitro.pdaunity.component.db.DatabaseManager;
import com.brivitro.pdaunity.component.db.manager.baseinfo.trailerinfo.TTrailerInfo;
import com.brivitro.pdaunity.component.db.manager.baseinfo.trailerinfo.TrailerInfoTable;
import com.brivitro.pdaunity.component.event.baseinfo.BaseInfoType;
import com.brivitro.pdaunity.component.event.baseinfo.core.BaseInfoUpdate;
import com.brivitro.pdaunity.component.http.HttpManager;
import com.brivitro.pdaunity.component.http.core.base.entity.HttpEntity;
import com.brivitro.pdaunity.component.http.request.scansh.ScanShRequest;
import com.brivitro.pdaunity.component.http.response.ZTOResponse;
import com.brivitro.pdaunity.component.http.rpto.tmsinterface.TailerDTO;
import com.brivitro.pdaunity.component.http.rpto.tmsinterface.TailerRPTO;
import com.brivitro.pdaunity.component.utils.DateUtils;

import java.util.ArrayList;
import java.util.List;

public class TrailerInfoUpdate extends BaseInfoUpdate<TTrailerInfo> {

    private static final String TAG = "TrailerInfoUpdate";

    private TrailerInfoTable mTable = DatabaseManager.get(TrailerInfoTable.class);
    private TailerDTO mLast = null;
    /**
     * Set in onPrepare and sent with every page request of the same run.
     */
    long startTime;

    @Override
    protected BaseInfoType setupType() {
        return BaseInfoType.TRAILER_INFO;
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
         * Page numbers start at 1 and are increased only inside checkDownloadComplete.
         */
        private int mPage = 1;
        private int mPageSize = 200;
        private boolean fullUpdate = false;


        @Override
        public void onPrepare() {
            // 本地无数据时全量下载
            fullUpdate = mTable.count() == 0;
            if (fullUpdate) {
                startTime = 523638000000l;
                mPageSize = 1000;
            } else {
                // Moving the start back by 1000 fetches records at the boundary again. Any
                // duplicates this creates are removed by deleteRepeat in onFinish.
                startTime = mTable.nextTime() - 1000;
            }
        }

        @Override
        public void onFinish() {
            // Duplicate removal runs only when the update was not closed.
            if(!isClose()){
                mTable.deleteRepeat();
            }
        }

        @Override
        public boolean download() {
            ZTOResponse<TailerRPTO> response = HttpManager.get(ScanShRequest.class).tailerInfo(startTime, mPage, mPageSize);

            response.execute();

            if (response.isSucc()) {
                if (response.getData().isStatus()) {
                    // A success status without a result or list is reported as a failure and stops
                    // paging.
                    if (response.getData().getResult() == null || response.getData().getResult().list == null){
                        onFail("挂车挂厢资料下载失败,请重试或联系中通科技信息中心");
                        return false;
                    }
                    List<TTrailerInfo> trailerInfos = parseArray(response.getData().getResult().list);
                    // A page that converts to no rows ends the download quietly, without onFail.
                    if (trailerInfos == null || trailerInfos.size() == 0) {
                        return false;
                    }
                    this.addToCache(trailerInfos);
                    this.save();

                    // True asks for another page. By then mPage has already been increased by
                    // checkDownloadComplete.
                    return !checkDownloadComplete(response.getData().getResult().total);
                } else {
                    // This status code ends the download without reporting a failure.
                    if (("203").equals(response.getData().getStatusCode())){
                        return false;
                    }
                    onFail(response.getData().getMessage());
                }
            } else {
                onFail(response.getError().getMessage());
            }
            return false;
        }

        /**
         * 检查条件是否满足下载结束
         *
         * @return true表示完成
         */
        private boolean checkDownloadComplete(long total) {
            // Increases the page as a side effect, so the next request moves on. maxPage is
            // computed only for the log.
            mPage++;
            int maxPage = (int) (total % mPageSize == 0 ? total / mPageSize : (int) total / mPageSize + 1);
            Log.e("777", "maxPage = " + maxPage + " total = " + total + "  page=" + mPage);

            // Ends when total is below the page size. For example, with size 200, a total of 450
            // logs maxPage 3 and continues, while a total of 150 stops.
            return total < mPageSize;
        }
    }

    /**
     * Records that parse returns as null are left out, so the list can be shorter than the input.
     */
    private List<TTrailerInfo> parseArray(List<TailerDTO> dtos) {
        List<TTrailerInfo> datas = new ArrayList<>();
        for (TailerDTO dto : dtos) {
            TTrailerInfo info = parse(dto);
            if (info != null) {
                datas.add(info);
            }
        }
        return datas;
    }

    private TTrailerInfo parse(TailerDTO dto) {
        TTrailerInfo table = new TTrailerInfo();

        // An exception drops the record. For example, a non-numeric enabledState yields null and
        // the record is skipped.
        try {
            table.setTrailerCode(dto.tailCode);
            table.setTrailerName(dto.truckNumberTail);
            table.setTrailerPinId(dto.tractionPinId);
            table.setTrailerPin(dto.tractionPin);
            table.setModifyTime(DateUtils.toSimpleTimeStamp(dto.modifiedOn));
            table.setHasUsed(Integer.parseInt(dto.enabledState));
            table.setHasDelete(dto.deletionstatecode);
            table.setTrailerVolume(dto.maxVolume);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return table;
    }

    private class TSave extends Save {

        @Override
        public void onPrepare() {

        }

        @Override
        public boolean save() {

            try {
                // Appends the cached page. An exception is logged and gives false instead of being
                // thrown.
                mTable.insertInTx(getCache().getList());
                mTable.detachAll();
                return true;
            } catch (Exception e) {
                Log.d(TAG, e.toString());
            }
            return false;
        }

        @Override
        public void onFinish() {
        }
    }
}
