/*
 * Abstract base for upload jobs. Subclasses implement start and report progress through protected
 * onSuccess, onFail and onComplete, each of which raises its own atomic counter and passes the new
 * value to the single OnUploadListener if one is set. onFinish only forwards completion.
 * setTotalSize adds the data and image counts, derives their page counts at 1000 per page, and
 * notifies the listener. The counters are never reset here, so one instance keeps accumulating
 * across runs.
 */
package com.brivitro.pdaunity.component.upload.base.task;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * 网络上传流程部分
 */
public abstract class UploadTask {

    /**
     * Matches the 1000-row page size used in setTotalSize's page arithmetic.
     */
    protected static final int PAGE_SIZE = 1000;

    /**
     * 上传回调
     */
    protected OnUploadListener mCallback;

    /**
     * 总数量
     */
    private int mTotalSize;

    private int mDataPageMax = 0;

    private int mImagePageMax = 0;

    /**
     * 上传成功的数量
     */
    protected AtomicInteger mUploadSize = new AtomicInteger();

    /**
     * 上传失败的数量
     */
    protected AtomicInteger mFailSize = new AtomicInteger();

    /**
     * 当前任务位置
     */
    protected AtomicInteger mCurrent = new AtomicInteger();

    private long deleteCount;

    /**
     * 添加上传回调，注意，回调需要app自行释放掉对象，否则可能造成内存泄漏
     */
    public void setOnUploadListener(OnUploadListener callback) {
        // Only one listener is kept; set it before setTotalSize, or the total notification is
        // missed.
        this.mCallback = callback;
    }

    /**
     * 获取总任务数
     *
     * @return 总任务数量
     */
    public int getTotalSize() {
        return mTotalSize;
    }

    public void setTotalSize(int mReceiveDataTaskTotalSize, int mReceiveImageTaskTotalSize) {
        mTotalSize = mReceiveDataTaskTotalSize + mReceiveImageTaskTotalSize;
        // Ceiling division: 2500 data and 0 image items give a total of 2500, 3 data pages and 0
        // image pages.
        mDataPageMax = mReceiveDataTaskTotalSize / 1000 + (mReceiveDataTaskTotalSize % 1000 == 0 ? 0 : 1);
        mImagePageMax = mReceiveImageTaskTotalSize / 1000 + (mReceiveImageTaskTotalSize % 1000 == 0 ? 0 : 1);
        if (mCallback != null) {
            mCallback.totalSizeChange(mTotalSize);
        }
    }

    public int getDataPageMax() {
        return mDataPageMax;
    }

    public int getmImagePageMax() {
        return mImagePageMax;
    }

    /**
     * 上传成功回调
     */
    protected synchronized void onSuccess(int size) {
        // All reporting methods share the instance lock, so the listener receives the counter
        // values in increasing order.
        int uploadSize = mUploadSize.incrementAndGet();
        if (mCallback != null) {
            mCallback.uploadSizeChange(uploadSize);
        }
    }

    protected synchronized void onSuccess() {
        int uploadSize = mUploadSize.incrementAndGet();
        if (mCallback != null) {
            mCallback.uploadSizeChange(uploadSize);
        }
    }

    /**
     * 上传失败回调
     */
    protected synchronized void onFail(String msg) {
        int failSize = mFailSize.incrementAndGet();
        if (mCallback != null) {
            mCallback.failSizeChange(failSize, msg);
        }
    }

    /**
     * 每个子任务结束
     */
    protected synchronized void onComplete() {
        // Counts finished sub-tasks, such as one upload group in UploadDeleteTask.
        int current = mCurrent.incrementAndGet();
        if (mCallback != null) {
            mCallback.currentChange(current);
        }
    }

    /**
     * 所有任务结束
     */
    protected synchronized void onFinish() {
        // Changes no counter; it only forwards completion to the listener.
        if (mCallback != null) {
            mCallback.finish();
        }
    }

    public int getUploadSize() {
        return mUploadSize.get();
    }

    public int getFailSize() {
        return mFailSize.get();
    }

    public int getCurrent() {
        return mCurrent.get();
    }

    /**
     * 开始执行任务
     */
    public abstract void start();

}
