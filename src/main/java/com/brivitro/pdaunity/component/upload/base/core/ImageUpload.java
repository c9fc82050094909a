/*
 * Uploads the images of a batch of upload-pool rows through the interceptor registered for G005,
 * the only API type this class uses. For a handled request, each successful row gets its image
 * upload state set to uploaded and is saved. Failed rows are reported but not written to the
 * database, and they get no retry count. When the interceptor does not handle the request, or
 * anything inside upload throws, every row is reported failed. Callbacks come as success or fail
 * followed by complete for each row, then a single finish, all on the calling thread.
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

import java.util.List;

/**
 * 图片上传
 */
public class ImageUpload {
    private static final String TAG = "ImageUpload";
    // 数据库管理类
    private UploadDatabaseManager mUploadDatabaseManager = UploadDatabaseManager.getInstance();
    // 上传当前
    private UploadMode mMode;
    //数据
    private List<TUploadPool> mData;
    //上传回调
    private Callback mCallback;

    /**
     * 设置图片上传数据
     *
     * @param data
     */
    public void setData(List<TUploadPool> data) {
        // A null list throws here. Builder.upload calls this outside its try block, so the
        // exception reaches the Builder's caller.
        Log.e(TAG, "上传数据大小：" + data.size());
        mData = data;
    }

    public void setMode(UploadMode mode) {
        mMode = mode;
    }

    /**
     * 设置完成回调
     *
     * @param callback
     */
    public void setCallback(Callback callback) {
        this.mCallback = callback;
    }

    /**
     * 运行上传数据
     */
    public void upload() {
        forUpload();
    }

    private void forUpload() {
        XLog.d(TAG, "2 当前线程：" + Thread.currentThread().getName() + " 上传类型=" + mMode);
        // An empty batch returns before any callback, so finish is not called.
        if (mData.size() == 0) {
            // 数据为空，直接return
            Log.e(TAG, "上传数据为空，取消上传");
            return;
        }
        // 根据API获取对应的上传拦截器
        AutoUploadInterceptor interceptors = UploadTaskManager.getInstance().getUploadInterceptors(UploadApiType.G005);
        // A missing G005 interceptor throws. Builder.upload prints it and reports every row failed.
        if (interceptors == null) {
            throw new IllegalArgumentException("此上传API类型没有建立对应上传拦截器:");
        }

        // 创建上传请求类
        UploadRequest request = new UploadRequest(mMode, mData, UploadApiType.G005);
        // 进行拦截处理
        UploadRequest result = interceptors.intercept(request);

        // 获取拦截信息是否成功，
        // 成功，则根据每条数据是否上传成功，更新图片上传状态
        // 失败，则全部回调失败
        if (result.isHandler()) {
            // 对上传成功/失败数据进行处理
            success(result);
        } else {
            // When the request is not handled, nothing is written to the database and every row is
            // reported failed.
            fail(result);
        }
    }

    /**
     * 处理上传结果
     *
     * @param request
     */
    private synchronized void success(UploadRequest request) {
        Log.d(TAG, "上传数据：" + request.getData().size());
        for (TUploadPool data : request.getData()) {
            // Only the image upload state changes on success; the row's upload state and retry
            // count are saved as they were.
            if (request.isUploadSuccess(data)) {
                //改图片上传状态
                data.setImageUploadState(UploadState.UPLOADED.getType());
                mUploadDatabaseManager.update(data);
                if (mCallback != null) {
                    // 上传成功
                    mCallback.success(data);
                }
            } else {
                // A failed row is left unchanged in the database.
                if (mCallback != null) {
                    // 上传失败
                    mCallback.fail(data);
                }
            }
            // There is one complete per row. For example, 2 rows give 2 success or fail calls and
            // 2 complete calls, then one finish.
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
     * Used when the interceptor did not handle the request. It reports each row as failed and
     * complete, then calls finish, without touching the database.
     */
    private synchronized void fail(UploadRequest request) {
        for (TUploadPool data : request.getData()) {
            if (mCallback != null) {
                // 上传失败
                mCallback.fail(data);
                // 完成
                mCallback.complete();
            }
        }
        if (mCallback != null) {
            // 完成
            mCallback.finish();
        }
    }

    /**
     * Has no API type setter, so the upload always goes through G005.
     */
    public static class Builder {
        //数据
        private List<TUploadPool> mData;
        //上传类形
        private UploadMode mMode;
        //回调
        private Callback mCallback;

        /**
         * 设置图片上传数据
         *
         * @param data
         */
        public ImageUpload.Builder setData(List<TUploadPool> data) {
            mData = data;
            return this;
        }

        public ImageUpload.Builder setUploadMode(UploadMode mode) {
            mMode = mode;
            return this;
        }

        /**
         * 设置完成回调
         *
         * @param callback
         */
        public ImageUpload.Builder setCallback(Callback callback) {
            mCallback = callback;
            return this;
        }

        /**
         * 运行上传数据
         */
        public void upload() {
            final ImageUpload uploader = new ImageUpload();
            uploader.setData(mData);
            uploader.setMode(mMode);
            uploader.setCallback(mCallback);

            try {
                // Exceptions from the upload are printed, and every row is reported failed to
                // the callback.
                uploader.upload();
            } catch (Exception e) {
                e.printStackTrace();
                if (mCallback != null) {
                    // Reports every row in mData, including any row already reported before the
                    // exception was thrown. Example: with 2 rows and a missing interceptor, the
                    // calls are fail and complete for each row, then finish.
                    for (TUploadPool data : mData) {
                        // 上传失败
                        mCallback.fail(data);
                        // 完成
                        mCallback.complete();
                    }
                    // 完成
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
}
