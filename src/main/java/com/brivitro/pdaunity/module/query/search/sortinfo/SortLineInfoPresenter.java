/*
 * Reads auto-sort scan records for one sort line and sort code from the local upload pool, one
 * page at a time. Each record becomes a list row. The query runs synchronously inside
 * querySortLineInfo, so the view receives the mapped page before the call returns. The table
 * handle is fetched in onCreate, which must run before any query.
 */
package com.brivitro.pdaunity.module.query.search.sortinfo;

import com.brivitro.mvp.core.AbstractPresenter;
import com.brivitro.pdaunity.component.db.DatabaseManager;
import com.brivitro.pdaunity.component.db.dao.TUploadPoolDao;
import com.brivitro.pdaunity.component.db.manager.scan.upload.pool.TUploadPool;
import com.brivitro.pdaunity.component.db.manager.scan.upload.pool.UploadPoolTable;
import com.brivitro.pdaunity.component.enums.scan.ScanType;
import com.brivitro.pdaunity.component.utils.TextUtils;
import com.brivitro.pdaunity.module.query.search.type.SearchType;

import java.util.ArrayList;
import java.util.List;

public class SortLineInfoPresenter extends AbstractPresenter<SortLineInfoContract.View> implements SortLineInfoContract.Presenter {
    private static final String TAG = "SortLineInfoPresenter";
    /**
     * Upload pool table handle; it is null until onCreate runs.
     */
    private UploadPoolTable mUploadPoolTable;
    @Override
    public void onCreate() {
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
    public void querySortLineInfo(String sortLine, String sortCode, int pageSize, int page) {
        List<SortInfoItem> list  = new ArrayList<>();

        // All three conditions must match, so only auto-sort scans for exactly this line and this
        // code are returned.
        List<TUploadPool> entries = mUploadPoolTable.findAll(page,
                pageSize,
                TUploadPoolDao.Properties.ScanType.eq(ScanType.AUTO_SORT.getType()),
                TUploadPoolDao.Properties.SortLine.eq(sortLine),
                TUploadPoolDao.Properties.SortCode.eq(sortCode));

        for (TUploadPool entry : entries) {
            SortInfoItem item = new SortInfoItem();
            item.id = entry.get_id();
            // Rows with no package code fall back to the car sign. Example: an empty package code
            // with car sign "S9" gives code "S9" and type CAR_SIGN. A non-empty package code gives
            // that code and type PACKEGE_CODE.
            item.code = TextUtils.isEmpty(entry.getPackageCode()) ? entry.getCarSign() : entry.getPackageCode();
            item.scanTime = entry.getScanTime();
            item.itemType = TextUtils.isEmpty(entry.getPackageCode()) ? SearchType.CAR_SIGN.getType() : SearchType.PACKEGE_CODE.getType();
            // Each row carries the pool entry's own upload state.
            item.uploadStatus = entry.getUploadState();
            list.add(item);
        }

        // A page with no matching records still reaches the view, as an empty list.
        getView().showSortLineInfo(list);
    }
}
