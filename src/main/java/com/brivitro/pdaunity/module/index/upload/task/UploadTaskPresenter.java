/*
 * Loads one page of records still in the not-uploaded state from the upload-pool table, which it
 * gets from DatabaseManager in onCreate. queryScanRecord turns the time index into a start and end
 * bound. It then uses the scan-type index, where 0 means every type, to pick the table query, and
 * pushes the rows straight to the view. The indexes follow the option order that FilterMenu
 * builds.
 */
package com.brivitro.pdaunity.module.index.upload.task;

import com.brivitro.mvp.core.AbstractPresenter;
import com.brivitro.pdaunity.component.db.DatabaseManager;
import com.brivitro.pdaunity.component.db.manager.scan.upload.pool.TUploadPool;
import com.brivitro.pdaunity.component.db.manager.scan.upload.pool.UploadPoolTable;
import com.brivitro.pdaunity.component.enums.scan.ScanType;
import com.brivitro.pdaunity.component.enums.scan.UploadState;
import com.brivitro.pdaunity.component.utils.DateUtils;

import java.util.List;

public class UploadTaskPresenter extends AbstractPresenter<UploadTaskContract.View> implements UploadTaskContract.Presenter {

    private static final String TAG = "UploadTaskPresenter";


    /**
     * Set in onCreate, so queryScanRecord depends on onCreate having run first.
     */
    private UploadPoolTable mTable;

    @Override
    public void onCreate() {
        mTable = DatabaseManager.get(UploadPoolTable.class);
    }

    @Override
    public void queryScanRecord(int page, int size, int currTimeIndex, int currScanTypeIndex) {
        final long start = getStartTime(currTimeIndex);
        final long end = getEndTime(currTimeIndex);
        if (currScanTypeIndex == 0) {
            List<TUploadPool> details = mTable.findAll(page, size, start, end, UploadState.NOT_UPLOAD);
            getView().showList(details);
        } else {
            // The menu puts the all-types entry at position 0 before the enum values, so index 1
            // maps to ScanType.values()[0], index 2 to values()[1], and so on.
            ScanType scanType = ScanType.values()[currScanTypeIndex - 1];
            List<TUploadPool> details = mTable.findAll(page, size, scanType.getType(), start, end, UploadState.NOT_UPLOAD);
            getView().showList(details);
        }
    }

    /**
     * Index order follows FilterMenu's four time labels. Index 0 gives 0, so there is no lower
     * bound; 1 gives the start of today, 2 the start of yesterday, and 3 the start of the day two
     * days back. Any other index falls back to today.
     */
    private long getStartTime(int currTimeIndex) {
        switch (currTimeIndex) {
            case 0: {
                return 0;
            }
            case 1: {
                return DateUtils.getTodayStartTime();
            }
            case 2: {
                return DateUtils.getYesterDayStartTime();
            }
            case 3: {
                return DateUtils.getDayStartTime(-2);
            }
            default:
                return DateUtils.getTodayStartTime();
        }
    }

    /**
     * Index 0 shares today's end with index 1, so the no-limit choice covers the range from 0 up
     * to the end of today.
     */
    private long getEndTime(int currTimeIndex) {
        switch (currTimeIndex) {
            case 0:
            case 1: {
                return DateUtils.getTodayEndTime();
            }
            case 2: {
                return DateUtils.getYesterDayEndTime();
            }
            case 3: {
                return DateUtils.getDayEndTime(-2);
            }
            default:
                return DateUtils.getTodayEndTime();
        }
    }
}
