/*
 * Sends one batch of upload-pool rows through the interceptor registered for the batch's API type,
 * writes each row's outcome back to the database and reports it through a callback. Builder
 * gathers the mode, rows, API type and callback, creates a fresh DataUpload and runs the whole
 * upload on the calling thread. Control goes through upload, forUpload and the interceptor. It
 * then reaches handleUploadResult when the interceptor handled the request, or notHandlerResult
 * when it did not. Callbacks come as success or fail followed by complete for each row, then a
 * single finish.
 */
package com.brivitro.pdaunity.component.upload.base.core;

import android.util.Log;

import com.brivitro.pdaunity.component.db.manager.scan.upload.pool.TUploadPool;
import com.brivitro.pdaunity.component.enums.info.UploadApiType;
import com.brivitro.pdaunity.component.enums.scan.UploadState;
import com.brivitro.pdaunity.component.log.XLog;
import com.brivitro.pdaunity.component.upload.base.database.UploadDatabaseManager;
import com.brivitro.pdaunity.component.upload.base.task.Interceptor.AutoUploadInterceptor;
import com.brivitro.pdaunity.component.upload.base.task.UploadMode;
import com.brivitro.pdaunity.component.upload.base.task.UploadRequest;
import com.brivitro.pdaunity.component.upload.base.task.UploadTaskManager;
import com.brivitro.pdaunity.component.utils.TimeManager;

import java.util.List;

public class DataUpload {
    private static final String TAG = "DataUpload";
    // 数据库管理类
    private UploadDatabaseManager mUploadDatabaseManager = UploadDatabaseManager.getInstance();
    // 上传当前
    private UploadMode mMode;
    // 自动 -> 自动上传
    // 手动 -> 手动上传
    // 超出时间 -> 做特殊上传处理
    // 上传API
    private UploadApiType mUploadApiType;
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
     * 设置上传数据以及API
     *
     * @param data
     * @param uploadApiType
     */
    public void setData(List<TUploadPool> data, UploadApiType uploadApiType) {
        // The list must be non-null because its size is read here. Builder.upload calls this
        // outside its try block, so a null list throws to the Builder's caller.
        Log.e(TAG, "上传数据大小：" + data.size());
        mData = data;
        mUploadApiType = uploadApiType;
    }

    /**
     * 执行上传数据
     */
    public void upload() {
        // setData must run first; while mData is still null, forUpload throws NullPointerException
        // when it reads the size.
        forUpload();
    }

    /**
     * 循环上传
     */
    private void forUpload() {
        XLog.d(TAG, "2 当前线程：" + Thread.currentThread().getName() + " 上传类型=" + mMode);
        // An empty batch returns before any callback, so not even finish is called.
        if (mData.size() == 0) {
            // 数据为空，直接return
            Log.e(TAG, "上传数据为空，取消上传");
            return;
        }

        // 根据API获取对应的上传拦截器
        AutoUploadInterceptor interceptors = UploadTaskManager.getInstance().getUploadInterceptors(mUploadApiType);
        // Throws rather than skipping. Builder.upload catches and prints it, then calls finish() on
        // the callback.
        if (interceptors == null) {
            throw new IllegalArgumentException("此上传API类型没有建立对应上传拦截器:" + mUploadApiType);
        }

        // 创建上传请求类
        UploadRequest request = new UploadRequest(mMode, mData, mUploadApiType);
        // 进行拦截处理
        UploadRequest result = interceptors.intercept(request);

        // 获取拦截信息是否成功，
        // 成功，则根据每条数据是否上传成功，更新上传状态或重试次数
        // 失败，则全部回调失败
        if (result.isHandler()) {
            // 对上传成功/失败数据进行处理
            handleUploadResult(result);
        } else {
            // When the request is not handled, no row is written to the database and no retry
            // count changes; every row is reported failed.
            notHandlerResult(result);
        }
    }

    /**
     * 根据每条数据是否上传成功，成功则修改上传状态以及上传时间，失败则增加重试次数
     *
     * @param request
     */
    private synchronized void handleUploadResult(UploadRequest request) {
        // synchronized locks only this instance, and Builder.upload makes a new instance for each
        // run, so it does not order separate uploads.
        Log.d(TAG, "上传完成：" + request.getData().size());
        // 上传成功数据 改上传状态以及上传时间
        for (TUploadPool data : request.getData()) {
            // Each row's outcome comes from the request the interceptor returned. A success stores
            // the uploaded state and the current time, then saves the row.
            if (request.isUploadSuccess(data)) {
                // 改上传状态
                data.setUploadState(UploadState.UPLOADED.getType());
                // 修改上传时间
                data.setUploadTime(TimeManager.getInstance().getTime());
                // 修改数据库
                mUploadDatabaseManager.update(data);
                if (mCallback != null) {
                    // 上传成功
                    mCallback.success(data);
                }
            } else {
                // 增加重试次数
                data.setRetryCount(data.getRetryCount() == null ? 1 : data.getRetryCount() + 1);
                // The retry count set above treats null as zero, so null becomes 1 and 2 becomes
                // 3. The row is saved with its upload state unchanged.
                mUploadDatabaseManager.update(data);
                if (mCallback != null) {
                    // 上传失败
                    mCallback.fail(data, request);
                }
            }
            // complete fires once per row after its success or fail call. For 3 rows that is 3
            // outcome calls and 3 complete calls, then one finish.
            if (mCallback != null) {
                // 完成
                mCallback.complete();
            }
        }
        // 完成
        if (mCallback != null) {
            mCallback.finish();
        }
    }

    /**
     * Reports each row as failed and complete, then calls finish, using only the callback.
     */
    private synchronized void notHandlerResult(UploadRequest request) {
        Log.d(TAG, "上传失败：" + request.getData().size());
        for (TUploadPool data : request.getData()) {
            if (mCallback != null) {
                // 上传失败
                mCallback.fail(data, request);
                // 完成
                mCallback.complete();
            }
        }
        if (mCallback != null) {
            // 完成
            mCallback.finish();
        }
    }

    /*** 上传回调 ***/
    private Callback mCallback;

    public static class Builder {
        //上传类形
        private UploadMode mMode;
        //上传数据
        private List<TUploadPool> mData;
        //上传API
        private UploadApiType mUploadApiType;
        //上传回调
        private Callback mCallback;

        public Builder setUploadMode(UploadMode mode) {
            mMode = mode;
            return this;
        }

        public Builder setData(List<TUploadPool> data) {
            mData = data;
            return this;
        }

        public Builder setUploadApiType(UploadApiType uploadApiType) {
            mUploadApiType = uploadApiType;
            return this;
        }

        public Builder setCallback(Callback callback) {
            mCallback = callback;
            return this;
        }

        public void upload() {
            final DataUpload uploader = new DataUpload();
            uploader.setData(mData, mUploadApiType);
            uploader.setMode(mMode);
            uploader.setCallback(mCallback);

            // Any other exception from the upload, including a missing interceptor, is printed and
            // the callback is told the upload has finished.
            try {
                uploader.upload();
            } catch (Exception e) {
                e.printStackTrace();
                if (mCallback != null) {
                    // Only finish is called here, so rows not reported before the exception get no
                    // fail or complete call.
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
         * @param request
         */
        void fail(TUploadPool data, UploadRequest request);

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
     * The callback may be null; every use of it is null-checked.
     */
    public void setCallback(Callback callback) {
        this.mCallback = callback;
    }
}
