/*
 * Uploads every pending data record and every pending image from the upload pool table. start()
 * reads both pending counts, then queries the table page by page (up to 1000 rows per page) into
 * one list for data and one for images. Data rows are grouped by their upload API type, split into
 * batches and sent through DataUpload, while image rows all go to a single ImageUpload. Per-row
 * results are passed back to UploadTask through onSuccess, onFail and onComplete, and onFinish is
 * called once both upload steps return. setUploadMode should be called before start, because the
 * mode is read by every upload builder and by the owed-data filter.
 */
package com.brivitro.pdaunity.component.upload.base.task;

import android.util.Log;

import com.brivitro.pdaunity.component.db.DatabaseManager;
import com.brivitro.pdaunity.component.db.manager.scan.upload.pool.TUploadPool;
import com.brivitro.pdaunity.component.db.manager.scan.upload.pool.UploadPoolTable;
import com.brivitro.pdaunity.component.enums.info.UploadApiType;
import com.brivitro.pdaunity.component.enums.scan.UploadState;
import com.brivitro.pdaunity.component.log.XLog;
import com.brivitro.pdaunity.component.sp.model.MyFunction;
import com.brivitro.pdaunity.component.upload.base.core.DataUpload;
import com.brivitro.pdaunity.component.upload.base.core.ImageUpload;
import com.brivitro.pdaunity.component.upload.base.database.UploadDatabaseManager;
import com.brivitro.pdaunity.component.utils.ListUtils;
import com.brivitro.tinyset.TinySet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description: 上传 所有 待上传数据和图片
 */
public class UploadTaskByAll extends UploadTask {

    private static final String TAG = "UploadTaskByAll";
    /**
     * Passed to DataUpload, ImageUpload and OweDataFilter, and stays null unless setUploadMode
     * runs before start.
     */
    private UploadMode mUploadMode;

    /**
     * 开始上传
     */
    @Override
    public void start() {
        //待上传数据量
        setTotalSize(
                (int) UploadDatabaseManager.getInstance().getTotalNoUploadCount(),
                (int) UploadDatabaseManager.getInstance().getNoUploadImageCount());
        XLog.d(TAG, "待上传数量 %d  分页 %d", getTotalSize(), getDataPageMax());

        // With nothing pending, the task finishes at once and never queries the pool table.
        if (getTotalSize() == 0) {
            this.onFinish();
            return;
        }

        // Data is uploaded before images, and each step runs its own paged query against the
        // table.
        uploadData();
        uploadImage();
        this.onFinish();
    }

    /**
     * 上传数据
     */
    private void uploadData() {
        List<TUploadPool> list = new ArrayList<>();
        // Every page is appended to the same list, so all pending rows are loaded into memory
        // before any upload begins.
        for (int i = 0; i < getDataPageMax(); i++) {
            if (i < getDataPageMax()) {
                queryNoUploadData(list, i);
            }
        }

        // An empty result skips the data upload only, and start still goes on to the images.
        if (list.size() == 0) {
            return;
        }

        XLog.d(TAG, "=== 查询结束 ===");
        uploadData(list);
    }

    /**
     * 上传图片
     */
    private void uploadImage() {
        List<TUploadPool> list = new ArrayList<>();
        for (int i = 0; i < getmImagePageMax(); i++) {
            if (i < getmImagePageMax()) {
                queryNoUploadImage(list, i);
            }
        }

        XLog.d(TAG, "=== 查询结束 ===");
        if (list.size() == 0) {
            return;
        }
        uploadImage(list);
    }

    /**
     * 分页查询 未上传数据
     *
     * @param list list
     * @param page page
     */
    private void queryNoUploadData(List<TUploadPool> list, int page) {
        // Passes null where the scan-type task passes its ScanType, so this query's only filter
        // here is the NOT_UPLOAD state.
        List<TUploadPool> ls = DatabaseManager.get(UploadPoolTable.class)
                .findAll(page, 1000, UploadState.NOT_UPLOAD ,null);

        XLog.d(TAG, "=== 当前页 %d 查询结果 %d ===", page, ls.size());
        list.addAll(ls);
    }


    /**
     * 分页查询 未上传图片
     *
     * @param list list
     * @param page page
     */
    private void queryNoUploadImage(List<TUploadPool> list, int page) {
        // Selects rows by their image upload state rather than their data upload state.
        List<TUploadPool> ls = DatabaseManager.get(UploadPoolTable.class)
                .findAllByImageUpdateState(page, 1000, UploadState.NOT_UPLOAD);

        XLog.d(TAG, "=== 当前页 %d 查询结果 %d ===", page, ls.size());
        list.addAll(ls);
    }


    /**
     * 上传
     *
     * @param list list
     */
    private void uploadData(List<TUploadPool> list) {
        // The stored type name is parsed with valueOf, so a name that matches no UploadApiType
        // constant throws IllegalArgumentException and stops the whole data upload.
        Map<UploadApiType, List<TUploadPool>> listMap = new HashMap<>();
        for (TUploadPool pool : list) {
            UploadApiType uploadApiType = UploadApiType.valueOf(pool.getUploadApiType());
            List<TUploadPool> pools = listMap.get(uploadApiType);
            if (pools == null) {
                pools = new ArrayList<>();
            }
            pools.add(pool);
            listMap.put(uploadApiType, pools);
        }

        //分组后上传
        for (UploadApiType uploadApiType : listMap.keySet()) {
            List<TUploadPool> list1 = listMap.get(uploadApiType);

            XLog.d(TAG, "=== 分组 === > %s  -  %d", uploadApiType.getDesc(), list1.size());

            //欠费过滤
            if (uploadApiType == UploadApiType.UNIFIED_UPLOAD) {
                // OweDataFilter is applied only to UNIFIED_UPLOAD groups, and only when
                // MyFunction.version_model is 1; it may shrink list1 according to the upload mode.
                MyFunction function = TinySet.get(MyFunction.class);
                if (function.version_model == 1) {
                    list1 = OweDataFilter.getInstance().filterList(list1, mUploadMode);
                }
            }

            //智能到件一次处理5条数据
            List<List<TUploadPool>> subList;
            // Batch size depends on the API type: 5 for SMART_ARRIVE, 10 for the two weighbridge
            // types and RFID, and 100 for all others. With chunks of 5, for example, 23
            // smart-arrive rows would be sent as batches of 5, 5, 5, 5 and 3.
            if (uploadApiType == UploadApiType.SMART_ARRIVE) {           //智能到件
                subList = ListUtils.sub(list1, 5);
            } else if (uploadApiType == UploadApiType.WEIGH_BRIDGE_ADD_WEIGHT ||       //地磅皮重毛重
                    uploadApiType == UploadApiType.WEIGH_BRIDGE_ADD_TARE ||
                    uploadApiType == UploadApiType.RFID) {                              //RFID批量上传10条
                subList = ListUtils.sub(list1, 10);
            } else {
                subList = ListUtils.sub(list1, 100);
            }
            for (int i = 0; i < subList.size(); i++) {
                // Each batch gets its own DataUpload carrying the group's type, and the batches
                // are started one after another in this loop.
                uploadData(uploadApiType, subList.get(i));
            }
        }

        XLog.d(TAG, "=== 上传结束 ===");
    }


    /**
     * 上传数据
     *
     * @param list list
     */
    private void uploadData(UploadApiType type, List<TUploadPool> list) {
        Log.d(TAG, "2 当前线程：" + Thread.currentThread().getName());
        XLog.d(TAG, "=== 上传 === > " + list.size());
        // Success reports the row's display text and failure reports the error text from the
        // UploadRequest. complete is forwarded to UploadTask, while finish is left empty.
        new DataUpload.Builder()
                .setData(list)
                .setUploadMode(mUploadMode)
                .setUploadApiType(type)
                .setCallback(new DataUpload.Callback() {
                    @Override
                    public void success(TUploadPool uploadPool) {
                        onSuccess(uploadPool.getDisplay());
                    }

                    @Override
                    public void fail(TUploadPool uploadPool, UploadRequest result) {
                        String message = result.getError();
                        onFail(message);
                    }

                    @Override
                    public void finish() {

                    }

                    @Override
                    public void complete() {
                        onComplete();
                    }
                })
                .upload();
    }


    /**
     * 上传图片
     *
     * @param list list
     */
    private void uploadImage(List<TUploadPool> list) {
        Log.d(TAG, "2 当前线程：" + Thread.currentThread().getName());
        XLog.d(TAG, "=== 上传 === > " + list.size());
        // All pending image rows are handed to one ImageUpload call, with no grouping or batching
        // at this level. Failures are reported with an empty message.
        new ImageUpload.Builder()
                .setData(list)
                .setUploadMode(mUploadMode)
                .setCallback(new ImageUpload.Callback() {
                    @Override
                    public void success(TUploadPool uploadPool) {
                        onSuccess();
                    }

                    @Override
                    public void fail(TUploadPool uploadPool) {
                        onFail("");
                    }

                    @Override
                    public void finish() {

                    }

                    @Override
                    public void complete() {
                        onComplete();
                    }
                })
                .upload();
    }

    public void setUploadMode(UploadMode uploadMode) {
        this.mUploadMode = uploadMode;
    }
}
