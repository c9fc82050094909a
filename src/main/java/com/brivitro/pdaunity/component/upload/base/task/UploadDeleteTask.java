/*
 * Uploads the records counted as G006 deletes. start reads the count and turns it into a number of
 * 1000-row pages. Every page is read into one in-memory list, which is split into groups of 100.
 * Each group is sent through DeleteDataUpload in AUTO mode to the unified upload API. Each group's
 * complete callback advances the inherited current counter through onComplete. The success, fail
 * and finish callbacks are empty, so this class changes neither the upload nor the fail counts and
 * never calls onFinish.
 */
package com.brivitro.pdaunity.component.upload.base.task;

import android.util.Log;

import com.brivitro.pdaunity.component.db.DatabaseManager;
import com.brivitro.pdaunity.component.db.manager.scan.upload.pool.TUploadPool;
import com.brivitro.pdaunity.component.db.manager.scan.upload.pool.UploadPoolTable;
import com.brivitro.pdaunity.component.enums.info.UploadApiType;
import com.brivitro.pdaunity.component.log.XLog;
import com.brivitro.pdaunity.component.upload.base.core.DeleteDataUpload;
import com.brivitro.pdaunity.component.upload.base.database.UploadDatabaseManager;
import com.brivitro.pdaunity.component.utils.ListUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 上传已删除的G006数据
 */
public class UploadDeleteTask extends UploadTask {

    private static final String TAG = "UploadDeleteTask";
    /**
     * Number of pages to read, not a row count.
     */
    private int pageSize;

    @Override
    public void start() {

        int count = (int)UploadDatabaseManager.getInstance().getG006DeleteCount();
        // With nothing to upload, no query, upload or progress callback happens.
        if (count == 0) {
            return;
        }
        // Ceiling division by 1000: 2500 gives 2 + 1 = 3 pages, 2000 gives exactly 2.
        pageSize = count / 1000 + (count % 1000 == 0 ? 0 : 1);

        XLog.d(TAG, "已删除数量 %d  分页 %d", count, pageSize);


        uploadDeleteData();

    }

    private void uploadDeleteData() {
        List<TUploadPool> cache = new ArrayList<>();

        XLog.d(TAG, "pageSize=" + pageSize);

        // 分页读取所有的数据
        for (int i = 0; i < pageSize; i++) {
            queryDeleteData(cache, i);
        }

        XLog.d(TAG, "cache.size()=" + cache.size());

        // Stops when the page queries returned no rows, even if the count was non-zero.
        if (cache.size() == 0) {
            return;
        }

        XLog.d(TAG, "=== 查询结束 ===");

        uploadDeleteData(cache);
    }

    /**
     * 查询需要删除的数据
     *
     * @param cache 保存的数据
     * @param index 页码
     */
    private void queryDeleteData(List<TUploadPool> cache, int index) {
        // Page index and a page size of 1000, the same size used to compute pageSize.
        List<TUploadPool> list = DatabaseManager.get(UploadPoolTable.class).findG006Delete(index, 1000);
        XLog.d(TAG, "=== 当前页 %d 查询结果 %d ===", index, list.size());
        cache.addAll(list);

        XLog.d(TAG, "cache.size()" + cache.size());
    }

    /**
     * 按每100条分组上传
     *
     * @param list 数据集合
     */
    private void uploadDeleteData(List<TUploadPool> list) {
        // Groups of up to 100 records; for example, 250 records give groups of 100, 100 and 50.
        List<List<TUploadPool>> lists = ListUtils.sub(list, 100);

        for (int i = 0; i < lists.size(); i++) {
            upload(lists.get(i));
        }

        XLog.d(TAG, "=== 上传结束 ===");
    }

    /**
     * 上传删除的单号数据
     *
     * @param unifiedList 单号数据
     */
    private void upload(List<TUploadPool> unifiedList) {
        Log.d("UploadDeleteTask", "2 当前线程：" + Thread.currentThread().getName());
        XLog.d(TAG, "=== 上传 === > " + unifiedList.size());

        new DeleteDataUpload.Builder()
                .setData(unifiedList)
                .setUploadMode(UploadMode.AUTO)
                .setUploadApiType(UploadApiType.UNIFIED_UPLOAD)
                .setCallback(new DeleteDataUpload.Callback() {
                    @Override
                    public void finish() {
                    }

                    @Override
                    public void success(TUploadPool entity) {
                    }

                    @Override
                    public void fail(TUploadPool entity) {

                    }

                    @Override
                    public void complete() {
                        // Called once per group, so the current counter counts groups, not
                        // records.
                        onComplete();
                    }
                })
                .upload();
    }
}
