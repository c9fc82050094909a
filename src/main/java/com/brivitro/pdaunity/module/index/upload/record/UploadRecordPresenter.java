/*
 * Turns the two filter positions into a query on the upload pool, always limited to rows in the
 * UPLOADED state. The time position becomes a start and end timestamp, and the scan-type position
 * selects either all types or one ScanType. The page found goes straight to the view.
 */
package com.brivitro.pdaunity.module.index.upload.record;

import com.brivitro.mvp.core.AbstractPresenter;
import com.brivitro.pdaunity.component.db.DatabaseManager;
import com.brivitro.pdaunity.component.db.manager.scan.upload.pool.TUploadPool;
import com.brivitro.pdaunity.component.db.manager.scan.upload.pool.UploadPoolTable;
import com.brivitro.pdaunity.component.enums.scan.ScanType;
import com.brivitro.pdaunity.component.enums.scan.UploadState;
import com.brivitro.pdaunity.component.utils.DateUtils;

import java.util.List;

public class UploadRecordPresenter extends AbstractPresenter<UploadRecordContract.View>
        implements UploadRecordContract.Presenter {

    private static final String TAG = "UploadRecordPresenter";

    private UploadPoolTable mTable;

    @Override
    public void onCreate() {
        // The table is fetched once, when the presenter is created, and reused by every query.
        mTable = DatabaseManager.get(UploadPoolTable.class);
    }

    @Override
    public void queryScanRecord(int currPage, int pageSize, int timeType, int scanType) {
        long startTime = getStartTime(timeType);
        long endTime = getEndTime(timeType);

        // Position 0 is the first menu entry, which is placed before the ScanType values. Any
        // other position p maps to ScanType.values()[p - 1]; for example, position 1 is the first
        // ScanType.
        if (scanType == 0) {
            List<TUploadPool> list = mTable.findAll(currPage, pageSize, startTime, endTime, UploadState.UPLOADED);
            getView().showList(list);
        } else {
            ScanType enums = ScanType.values()[scanType - 1];
            List<TUploadPool> list = mTable.findAll(currPage, pageSize, enums.getType(), startTime, endTime, UploadState.UPLOADED);
            getView().showList(list);
        }

    }

    private long getStartTime(int timeType) {
        switch (timeType) {
            // Position 0 has no lower bound, so together with today's end time it covers all
            // records up to the end of today. Unknown positions fall back to today.
            case 0: return 0;
            case 1: return DateUtils.getTodayStartTime();
            case 2: return DateUtils.getYesterDayStartTime();
            case 3: return DateUtils.getDayStartTime(-2);
            default:
                return DateUtils.getTodayStartTime();
        }
    }

    private long getEndTime(int timeType) {
        switch (timeType) {
            case 0:
            case 1:
                return DateUtils.getTodayEndTime();
            case 2:
                return DateUtils.getYesterDayEndTime();
            case 3:
                return DateUtils.getDayEndTime(-2);
            default:
                return DateUtils.getTodayEndTime();
        }
    }

}
