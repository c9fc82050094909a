/*
 * Uploads the pending data rows of a single scan type. start() reads the pending count for
 * mScanType, with zero images, and loads every 1000-row page of NOT_UPLOAD rows for that type into
 * mList. It then sends mList through DataUpload in batches of 100 and reports each result through
 * the inherited onSuccess, onFail and onComplete, calling onFinish at the end. setScanType and
 * setUploadMode should be called before start, because the count, the query and the uploads all
 * read those fields.
 */
package com.brivitro.pdaunity.component.upload.base.task;

import android.util.Log;

import com.brivitro.pdaunity.component.db.DatabaseManager;
import com.brivitro.pdaunity.component.db.manager.scan.upload.pool.TUploadPool;
import com.brivitro.pdaunity.component.db.manager.scan.upload.pool.UploadPoolTable;
import com.brivitro.pdaunity.component.enums.scan.ScanType;
import com.brivitro.pdaunity.component.enums.scan.UploadState;
import com.brivitro.pdaunity.component.log.XLog;
import com.brivitro.pdaunity.component.upload.base.core.DataUpload;
import com.brivitro.pdaunity.component.upload.base.database.UploadDatabaseManager;
import com.brivitro.pdaunity.component.utils.ListUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 按扫描类型上传数据
 */
public class UploadTaskByScanType extends UploadTask {

    private static final String TAG = "UploadTaskByScanType";
    /**
     * Filled by queryNoUploadData across all pages and read by upload(). Nothing in this class
     * clears it.
     */
    private List<TUploadPool> mList = new ArrayList<>();
    private ScanType mScanType;
    private UploadMode mMode;

    /**
     * 开始上传
     */
    @Override
    public void start() {
        //待上传数据量
        setTotalSize((int) UploadDatabaseManager.getInstance().getNoUploadCount(mScanType), 0);
        XLog.d(TAG, "待上传数量 %d  分页 %d", getTotalSize(), getDataPageMax());

        //查询
        for (int i = 0; i < getDataPageMax(); i++) {
            if (i < getDataPageMax()) {
                queryNoUploadData(i);
            }
        }
        XLog.d(TAG, "=== 查询结束 ===");

        upload();
    }

    public void setScanType(ScanType scanType) {
        mScanType = scanType;
    }

    public void setUploadMode(UploadMode mode) {
        this.mMode = mode;
    }


    /**
     * 分页查询 未上传数据
     *
     * @param page page
     */
    private void queryNoUploadData(int page) {
        List<TUploadPool> list = DatabaseManager.get(UploadPoolTable.class)
                .findAll(page, 1000, UploadState.NOT_UPLOAD, mScanType);
        XLog.d(TAG, "=== 当前页 %d 查询结果 %d ===", page, list.size());
        mList.addAll(list);
    }


    /**
     * 上传
     */
    private void upload() {
        // The task finishes without uploading if either the loaded list or the counted total is
        // zero.
        if (mList.size() == 0 || getTotalSize() == 0) {
            this.onFinish();
            return;
        }

        // Rows are split into chunks of 100, so 250 pending rows would go out as batches of 100,
        // 100 and 50.
        List<List<TUploadPool>> subList = ListUtils.sub(mList, 100);
        for (int i = 0; i < subList.size(); i++) {
            upload(subList.get(i));
        }

        XLog.d(TAG, "=== 上传结束 ===");
        // onFinish is called after every batch's upload() call has returned.
        this.onFinish();
    }

    /**
     * 批量上传数据
     *
     * @param list list
     */
    private void upload(List<TUploadPool> list) {
        Log.d(TAG, "2 当前线程：" + Thread.currentThread().getName());
        XLog.d(TAG, "=== 上传 === > " + list.size());
        new DataUpload.Builder()
                .setData(list)
                .setUploadMode(mMode)
                .setCallback(new DataUpload.Callback() {
                    @Override
                    public void success(TUploadPool uploadPool) {
                        // Reports the row's display text, then logs the progress count kept by
                        // UploadTask.
                        onSuccess(uploadPool.getDisplay());
                        XLog.d(TAG, "=== 上传成功 === %d ", getCurrent());
                    }

                    @Override
                    public void fail(TUploadPool uploadPool, UploadRequest result) {
                        // Failures are reported with an empty message; the error held in result is
                        // not used here.
                        onFail("");
                    }

                    @Override
                    public void finish() {

                    }

                    @Override
                    public void complete() {
                        onComplete();
                        XLog.d(TAG, "=== curr= " + getCurrent() + "  total_size= " + getTotalSize() + " ===");
                    }
                })
                .upload();
    }
}
