/*
 * Downloads truck records from the remote service page by page and stores them in the local truck
 * table. Each call to TDownload.download fetches one page for the fixed start time, converts the
 * beans into TTruckInfo objects through the static parse methods, adds them to the cache and saves
 * it through TSave. It then returns true only while more pages remain, advancing its page counter.
 * When downloading finishes without the update being closed, duplicate rows are removed from the
 * table. The table, the request object and the start time are shared by both inner classes.
 */
package com.brivitro.pdaunity.component.event.baseinfo.update;

import android.util.Log;

import com.brivitro.pdaunity.component.db.DatabaseManager;
import com.brivitro.pdaunity.component.db.manager.baseinfo.truckinfo.TTruckInfo;
import com.brivitro.pdaunity.component.db.manager.baseinfo.truckinfo.TruckInfoTable;
import com.brivitro.pdaunity.component.event.baseinfo.BaseInfoType;
import com.brivitro.pdaunity.component.event.baseinfo.core.AbsBaseInfoUpdate;
import com.brivitro.pdaunity.component.event.baseinfo.core.BaseInfoUpdate;
import com.brivitro.pdaunity.component.http.HttpManager;
import com.brivitro.pdaunity.component.http.core.base.entity.HttpEntity;
import com.brivitro.pdaunity.component.http.request.scansh.ScanShRequest;
import com.brivitro.pdaunity.component.http.response.ZTOResponse;
import com.brivitro.pdaunity.component.http.rpto.tmsinterface.CarInfoRPTO;
import com.brivitro.pdaunity.component.log.XLog;
import com.brivitro.pdaunity.component.utils.DateUtils;

import java.util.ArrayList;
import java.util.List;

public class TruckInfoUpdate extends BaseInfoUpdate<TTruckInfo> {

    private static final String TAG = "TruckInfoUpdate";
    /**
     * Page size used only to derive the page count from the total that the server reports.
     */
    private int CAR_PAGE_NUM = 500;
    private TruckInfoTable mTable;
    private ScanShRequest mRequest;
    private Long startTime;

    public TruckInfoUpdate() {
        mTable = DatabaseManager.get(TruckInfoTable.class);
        mRequest = HttpManager.get(ScanShRequest.class);
        // Read once at construction, so every page of this run asks for changes since the same
        // time.
        startTime = mTable.nextTime();
    }

    @Override
    protected BaseInfoType setupType() {
        return BaseInfoType.TRUCK_INFO;
    }

    @Override
    protected AbsBaseInfoUpdate<TTruckInfo>.Download setupDownload() {
        return new TDownload();
    }

    @Override
    protected AbsBaseInfoUpdate<TTruckInfo>.Save setupSave() {
        return new TSave();
    }

    /**
     * Any exception while converting, for example a null list, is logged and turned into an empty
     * list, so a bad page adds nothing to the cache instead of aborting the download.
     */
    public static List<TTruckInfo> parseArray(CarInfoRPTO rpto) {
        try {
            return parse(rpto.getList());
        } catch (Exception e) {
            XLog.e(TAG, "车牌资料数据解析错误");
            return new ArrayList<>();
        }
    }

    public static List<TTruckInfo> parse(List<CarInfoRPTO.ListBean> list) {
        List<TTruckInfo> result = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            result.add(parse(list.get(i)));
        }
        return result;
    }

    /**
     * Concatenating with "" turns the traction pin values into text, and a null object becomes the
     * text "null".
     */
    public static TTruckInfo parse(CarInfoRPTO.ListBean bean) {
        TTruckInfo info = new TTruckInfo();
        info.setCode(bean.getTruckBarcode());
        info.setName(bean.getTruckNumber());
        info.setModifyTime(DateUtils.toSimpleTimeStamp(bean.getModifiedOn()));
        info.setHasDelete(bean.getDeletionCode());
        info.setTractionpinId(bean.getTractionPinId() + "");
        info.setTractionPin(bean.getTractionPin() + "");
        info.setHasTrailer(bean.getIsTrailer());
        info.setIsSiteTruck(bean.getIsSiteTruck());
        return info;
    }

    private class TDownload extends Download {
        /**
         * Starts at 1 and is advanced only by checkDownloadComplete, so a new TDownload always
         * begins at the first page.
         */
        private int mPage = 1;
        private int carMaxPage = 1;

        @Override
        public void onPrepare() {

        }

        @Override
        public void onFinish() {
            // Duplicates are removed only when the update was not closed, so a cancelled run
            // leaves the table as the saved pages left it.
            if (!isClose()) {
                mTable.deleteRepeat();
            }
        }

        /**
         * Returns true only when a page was saved and another page remains. Status code "203" ends
         * the download quietly without onFail. Null data, a missing result list, another failed
         * status or a network error all report a failure and return false.
         */
        @Override
        public boolean download() {
            ZTOResponse<CarInfoRPTO> response = mRequest.carInfo(startTime, mPage);
            response.execute();
            if (response.isSucc()) {
                if (response.getData() == null) {
                    onFail("车牌资料下载失败,请重试或联系示例技术支持部");
                } else if (response.getData().isStatus()) {
                    if (response.getData().getResult() != null && response.getData().getResult().list != null) {
                        addToCache(parseArray(response.getData().getResult()));
                        // Saving after every page writes each page to the table before the next
                        // request.
                        save();
                        return !checkDownloadComplete(response.getData().getResult());
                    } else {
                        onFail("车牌资料下载失败,请重试或联系示例技术支持部");
                    }
                } else {
                    if ("203".equals(response.getData().getStatusCode())) {
                        return false;
                    }
                    onFail(response.getData().getMessage());
                }
            } else {
                onFail(response.getError() != null ? response.getError().getMessage() : "网络连接错误");
            }
            return false;

        }

        /**
         * Page count is total / 500 + 1. For example, a total of 1200 gives 1200 / 500 + 1 = 3
         * pages, so pages 1 and 2 return false and page 3 returns true. A total of 1000 also gives
         * 3.
         */
        private boolean checkDownloadComplete(CarInfoRPTO rpto) {
            carMaxPage = rpto.getTotal() / CAR_PAGE_NUM + 1;
            if (carMaxPage > mPage) {
                mPage++;
                return false;
            } else {
                return true;
            }
        }
    }

    private class TSave extends Save {

        @Override
        public void onPrepare() {

        }

        @Override
        public void onFinish() {

        }

        /**
         * Inserts the whole cached list in one transaction and then detaches all entities from the
         * table. Any exception is only logged and makes the method return false.
         */
        @Override
        public boolean save() {
            try {
                mTable.insertInTx(getCache().getList());
                mTable.detachAll();
                return true;
            } catch (Exception e) {
                Log.d(TAG, e.toString());
                return false;
            }
        }
    }
}
