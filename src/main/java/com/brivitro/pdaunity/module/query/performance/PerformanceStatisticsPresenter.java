/*
 * Reads counts for one operator and time range from the upload pool table and always reports a
 * list to the view. For type 0 it merges two per-type count maps into one row per type and sorts
 * the rows by scan count, highest first. For any other type it looks up the not-uploaded and
 * uploaded counts for that type alone and builds at most one row.
 */
package com.brivitro.pdaunity.module.query.performance;

import android.util.SparseIntArray;

import com.brivitro.mvp.core.AbstractPresenter;
import com.brivitro.pdaunity.component.db.DatabaseManager;
import com.brivitro.pdaunity.component.db.manager.scan.upload.pool.UploadPoolTable;
import com.brivitro.pdaunity.component.enums.scan.FilterScanType;
import com.brivitro.pdaunity.component.enums.scan.ScanType;
import com.brivitro.pdaunity.component.enums.scan.UploadState;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PerformanceStatisticsPresenter extends AbstractPresenter<PerformanceStatisticsContract.View> implements PerformanceStatisticsContract.Presenter {

    private static final String TAG = "TrackPresenter";

    private UploadPoolTable mUploadPoolTable;

    @Override
    public void onCreate() {
        // search reads this table, so onCreate must run before any search.
        mUploadPoolTable = DatabaseManager.get(UploadPoolTable.class);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void search(String scanMan, Long startTime, Long endTime, int scanType) {
        List<ListItem> list = new ArrayList<>();
        if (scanType == 0) {
            // The first map is added to uploadCount and the second is added on top of it to get
            // scanCount; both are keyed by type value.
            List<SparseIntArray> arrays = mUploadPoolTable.performanceCount(scanMan, startTime, endTime);
            SparseIntArray uploadCount = arrays.get(0);
            SparseIntArray scanCount = arrays.get(1);
            for (int i = 0; i < uploadCount.size(); i++) {
                ListItem listItem = new ListItem();
                int itemType = uploadCount.keyAt(i);
                listItem.scanType = FilterScanType.valueOf(itemType).getDesc();
                listItem.uploadCount = uploadCount.get(itemType);
                int count = scanCount.get(itemType);
                // Worked example: 3 in the first map and 5 in the second give scanCount 8 and
                // uploadCount 3. The type is then deleted from the second map, so the loop below
                // only sees types that are missing from the first map.
                listItem.scanCount = listItem.uploadCount;
                if (count > 0) {
                    listItem.scanCount = listItem.uploadCount + count;
                    scanCount.delete(itemType);
                }
                list.add(listItem);
            }
            // Types that appear only in the second map get an upload count of 0.
            for (int i = 0; i < scanCount.size(); i++) {
                ListItem listItem = new ListItem();
                int itemType = scanCount.keyAt(i);
                listItem.scanType = FilterScanType.valueOf(itemType).getDesc();
                listItem.scanCount = scanCount.get(itemType);
                listItem.uploadCount = 0;
                list.add(listItem);
            }
            if (list.size() > 0)
                Collections.sort(list, new Comparator<ListItem>() {
                    @Override
                    public int compare(ListItem o1, ListItem o2) {
                        if (o1.scanCount > o2.scanCount) {
                            return -1;
                        } else if (o1.scanCount < o2.scanCount) {
                            return 1;
                        }
                        return 0;
                    }
                });
        } else {
            // 未上传
            long notUploadCount = mUploadPoolTable.getScanCountByScanType(scanMan, startTime, endTime, scanType, UploadState.NOT_UPLOAD);
            // 已上传
            long uploadedCount = mUploadPoolTable.getScanCountByScanType(scanMan, startTime, endTime, scanType, UploadState.UPLOADED);

            // A type with no scans adds no row, so the view gets an empty list and shows its "no
            // data" toast.
            if (notUploadCount != 0 || uploadedCount != 0) {
                ListItem listItem = new ListItem();
                // This branch builds the label with ScanType.valueOf, while the all-types branch
                // uses FilterScanType.valueOf.
                listItem.scanType = ScanType.valueOf(scanType).getDesc();
                listItem.scanCount = notUploadCount + uploadedCount;
                listItem.uploadCount = uploadedCount;
                list.add(listItem);
            }
        }

        // Called on every path, even with an empty list.
        getView().showResult(list);
    }
}
