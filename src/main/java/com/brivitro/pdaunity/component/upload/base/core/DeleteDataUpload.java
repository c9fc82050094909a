/*
 * Sends a batch of upload-pool rows through the interceptor for UNIFIED_UPLOAD. It then deletes
 * from the database each row the request marks successful, and saves failed rows with their retry
 * count raised. The API type given to setData or the Builder is ignored, so mUploadApiType stays
 * UNIFIED_UPLOAD. The interceptor's result goes straight to handleUploadResult without a check on
 * whether the request was handled. A null interceptor makes the intercept call throw
 * NullPointerException, which Builder.upload catches. Callbacks come as success or fail for each
 * row, then one complete and one finish.
 */
package com.brivitro.pdaunity.component.upload.base.core;

import android.util.Log;

import com.brivitro.pdaunity.component.db.manager.scan.upload.pool.TUploadPool;
import com.brivitro.pdaunity.component.enums.info.UploadApiType;
import com.brivitro.pdaunity.component.log.XLog;
import com.brivitro.pdaunity.component.upload.base.database.UploadDatabaseManager;
import com.brivitro.pdaunity.component.upload.base.task.Interceptor.AutoUploadInterceptor;
import com.brivitro.pdaunity.component.upload.base.task.UploadMode;
import com.brivitro.pdaunity.component.upload.base.task.UploadRequest;
import com.brivitro.pdaunity.component.upload.base.task.UploadTaskManager;

import java.util.List;

/**
 * 只删除，成功的
 */
public class DeleteDataUpload {
    private static final String TAG = "DeleteDataUpload";

    // 数据库管理类
    private UploadDatabaseManager mUploadDatabaseManager = UploadDatabaseManager.getInstance();
    // 上传当前
    private UploadMode mMode;
    // 自动 -> 自动上传
    // 手动 -> 手动上传
    // 超出时间 -> 做特殊上传处理
    // 上传API
    private UploadApiType mUploadApiType = UploadApiType.UNIFIED_UPLOAD;
    //数据
    private List<TUploadPool> mData;

    /**
     * 设置上传方式
     *
     * @param uploadMode
     */
    public void setMode(UploadMode uploadMode) {
        mMode = uploadMode;
    }

    /**
     * 设置上传数据，上传API固定为统一上传
     *
     * @param data
     * @param uploadApiType
     */
    public void setData(List<TUploadPool> data, UploadApiType uploadApiType) {
        // Reading the size means a null list throws here. Builder.upload calls this outside its
        // try block, so that exception reaches the Builder's caller.
        Log.e(TAG, "上传数据大小：" + data.size());
        mData = data;
    }

    /**
     * 执行上传数据
     */
    public void upload() {
        forUpload();
    }

    /**
     * 循环上传
     */
    private void forUpload() {
        XLog.d(TAG, "2 当前线程：" + Thread.currentThread().getName() + " 上传类型=" + mMode);
        // An empty batch returns before any callback, including complete and finish.
        if (mData.size() == 0) {
            // 数据为空，直接return
            Log.e(TAG, "上传数据为空，取消上传");
            return;
        }

        // 根据API获取对应的上传拦截器
        AutoUploadInterceptor interceptors = UploadTaskManager.getInstance().getUploadInterceptors(mUploadApiType);

        // 创建上传请求类
        UploadRequest request = new UploadRequest(mMode, mData, mUploadApiType);
        // 进行拦截处理
        UploadRequest result = interceptors.intercept(request);

        // 对上传成功/失败数据进行处理
        handleUploadResult(result);
    }

    /**
     * 删除上传成功的数据
     *
     * @param request
     */
    private synchronized void handleUploadResult(UploadRequest request) {
        // Only isUploadSuccess decides each row's outcome here.
        Log.d(TAG, "上传完成：" + request.getData().size());
        // 上传成功的数据删除，失败的增加重试次数
        for (TUploadPool data : request.getData()) {
            if (request.isUploadSuccess(data)) {
                XLog.d(TAG, "删除上传成功数据");
                //删除数据
                mUploadDatabaseManager.deleteScanData(data);
                if (mCallback != null) {
                    mCallback.success(data);
                }
                // Skips the retry update, so a deleted row is never written back.
                continue;
            }
            // null counts as zero, so null becomes 1 and 2 becomes 3. Failed rows stay in the
            // database with the new count.
            data.setRetryCount(data.getRetryCount() == null ? 1 : data.getRetryCount() + 1);
            mUploadDatabaseManager.update(data);
            if (mCallback != null) {
                mCallback.fail(data);
            }
        }
        if (mCallback != null) {
            // Called once after all rows, not once per row. For example, 3 rows give 3 success or
            // fail calls, then one complete and one finish.
            mCallback.complete();
            mCallback.finish();
        }
    }

    /*** 上传回调 ***/
    private DeleteDataUpload.Callback mCallback;

    /**
     * The API type set here is passed to setData but not used there.
     */
    public static class Builder {
        //上传类形
        private UploadMode mMode;
        //上传数据
        private List<TUploadPool> mData;
        //上传API
        private UploadApiType mUploadApiType;
        //上传回调
        private Callback mCallback;

        public DeleteDataUpload.Builder setUploadMode(UploadMode mode) {
            mMode = mode;
            return this;
        }

        public DeleteDataUpload.Builder setData(List<TUploadPool> data) {
            mData = data;
            return this;
        }

        public DeleteDataUpload.Builder setUploadApiType(UploadApiType uploadApiType) {
            mUploadApiType = uploadApiType;
            return this;
        }

        public DeleteDataUpload.Builder setCallback(DeleteDataUpload.Callback callback) {
            mCallback = callback;
            return this;
        }

        public void upload() {
            final DeleteDataUpload uploader = new DeleteDataUpload();
            uploader.setData(mData, mUploadApiType);
            uploader.setMode(mMode);
            uploader.setCallback(mCallback);

            try {
                // Exceptions from the upload are printed, and the callback is told it completed.
                uploader.upload();
            } catch (Exception e) {
                e.printStackTrace();
                if (mCallback != null) {
                    // Rows not yet reported before the exception get no fail call; only complete
                    // and finish are sent.
                    mCallback.complete();
                    mCallback.finish();
                }
            }
        }
    }

    /**
     * 上传回调
     */
    public interface Callback {

        /**
         * 上传成功
         *
         * @param data
         */
        void success(TUploadPool data);

        /**
         * 上传失败
         *
         * @param data
         */
        void fail(TUploadPool data);

        /**
         * 完成
         */
        void complete();


        /**
         * 上传结束
         */
        void finish();
    }

    /**
     * May be null; every use of the callback is null-checked.
     */
    public void setCallback(DeleteDataUpload.Callback callback) {
        this.mCallback = callback;
    }

}
