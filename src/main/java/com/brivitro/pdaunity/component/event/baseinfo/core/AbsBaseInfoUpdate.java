/*
 * Runs one kind of base-info update as a download-then-save pipeline. update() starts the Download
 * handler's loop, whose download() steps fill the shared Cache through addToCache. Download.save()
 * runs the Save handler, which writes the cache, adds its size to its own count and clears it.
 * Both handlers are inner classes that use the outer listeners, progress and close flag. A
 * download pass with no failure sets progress to 100 and fires the OnCompleteListener; close()
 * stops the loop between steps and downloadRetry() starts it again.
 */
package com.brivitro.pdaunity.component.event.baseinfo.core;

import com.brivitro.pdaunity.component.event.baseinfo.BaseInfoType;
import com.brivitro.pdaunity.component.utils.ThreadPoolManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class AbsBaseInfoUpdate<T> {
    /**
     * Volatile so a close() from another thread is seen by the running loop; it is only checked
     * between steps, never inside a running download() call.
     */
    private volatile boolean isClose = false;
    // 数据类型
    private BaseInfoType mType = setupType();
    // 内存缓存
    private Cache<T> mCache = new Cache<>();
    // 进度
    private Progress mProgress = new Progress();
    // 下载数据
    private DataHandler mDownload = setupDownload();
    // 保存数据
    private DataHandler mSave = setupSave();

    // 下载
    private OnHandlerListener mOnDownloadListener;
    // 保存
    private OnHandlerListener mOnSaveListener;
    // 进度
    private OnProgressListener mOnProgressListener;
    // 完成
    private OnCompleteListener mOnCompleteListener;

    /**
     * The handlers below call all four listeners without null checks, so each must be set before
     * update().
     */
    public void setOnDownloadListener(OnHandlerListener listener) {
        mOnDownloadListener = listener;
    }

    public void setOnSaveListener(OnHandlerListener listener) {
        mOnSaveListener = listener;
    }

    public void setOnProgressListener(OnProgressListener listener) {
        mOnProgressListener = listener;
    }

    public void setOnCompleteListener(OnCompleteListener listener) {
        mOnCompleteListener = listener;
    }

    protected abstract BaseInfoType setupType();

    /**
     * These setup methods are called from the field initializers above, so they run before any
     * subclass field or constructor is initialized; the handlers they return must be inner
     * instances of this object, since they read its cache, progress and listeners.
     */
    protected abstract AbsBaseInfoUpdate<T>.Download setupDownload();
    protected abstract AbsBaseInfoUpdate<T>.Save setupSave();

    public BaseInfoType getType() {
        return mType;
    }

    public Cache<T> getCache() {
        return mCache;
    }

    public Progress getProgress() {
        return mProgress;
    }

    public DataHandler getDownload() {
        return mDownload;
    }
    public DataHandler getSave() {
        return mSave;
    }

    public OnHandlerListener getOnDownloadListener() {
        return mOnDownloadListener;
    }

    public OnHandlerListener getOnSaveListener() {
        return mOnSaveListener;
    }

    public OnProgressListener getOnProgressListener() {
        return mOnProgressListener;
    }

    public OnCompleteListener getOnCompleteListener() {
        return mOnCompleteListener;
    }

    /**
     * Hands the pass to ThreadPoolManager's execute, so the Download loop, any save it triggers
     * and every listener callback run where that executor runs them, not necessarily on the
     * caller's thread.
     */
    public void update() {
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                getDownload().onStart();
            }
        });
    }

    public void close() {
        isClose = true;
    }

    public boolean isClose() {
        return isClose;
    }

    /**
     * The flag must be cleared first because Download.onStart returns at once while it is set;
     * onStart also resets the failure state, so an earlier onFail does not carry into the retry.
     */
    public void downloadRetry() {
        isClose = false;
        update();
    }

    public class Progress {

        private int mProgress = 0;

        public void setProgress(int progress) {
            mProgress = progress;
            notifyProgressChange();
        }

        public void notifyProgressChange() {
            getOnProgressListener().onProgressChange(mProgress);
        }

    }

    /**
     * A plain ArrayList with no locking of its own; Download's addToCache methods are synchronized
     * on the Download object, and getList returns the live list.
     */
    public static class Cache<T> {
        private List<T> mCache = new ArrayList<>();

        public int size() {
            return mCache.size();
        }

        public List<T> getList() {
            return mCache;
        }

        public void add(T data) {
            mCache.add(data);
        }

        public T get(int pos) {
            return mCache.get(pos);
        }

        public void addAll(Collection<T> data) {
            mCache.addAll(data);
        }

        public void sort(Comparator<? super T> comparator) {
            Collections.sort(mCache, comparator);
        }

        public void clear() {
            mCache.clear();
        }

    }

    /**
     * onStart and onStop are package-private, so only code in this package can call or override
     * them; subclasses elsewhere supply onPrepare, onFinish, onFail and the per-type step.
     */
    public abstract class Handler {
        /**
         * 开始
         */
        abstract void onStart();

        abstract void onStop();

        public abstract void onPrepare();

        public abstract void onFinish();

        /**
         * 失败
         * @param error 错误信息
         */
        public abstract void onFail(String error);
    }

    public abstract class DataHandler extends Handler {

        /**
         * Running total of handled items; only post changes it, and only upward.
         */
        private AtomicInteger mHandlerCount = new AtomicInteger(0);

        public void post() {
            post(1);
        }

        /**
         * The add and the listener report happen under one lock per handler; for example post(5)
         * on a total of 10 reports 15.
         */
        public synchronized void post(int count) {
            mHandlerCount.addAndGet(count);
            notifyHandlerCountChange();
        }

        public int getHandlerCount() {
            return mHandlerCount.get();
        }

        public void notifyHandlerCountChange() {}

    }

    public abstract class Download extends DataHandler {

        /**
         * 进行中
         */
        private static final int STATE_NORMAL = 1;
        /**
         * 下载失败
         */
        private static final int STATE_FAIL = 2;

        private int mState = STATE_NORMAL;
        private String FAIL_MSG = "下载失败";

        @Override
        void onStart() {
            if (isClose()) {
                return;
            }
            mState = STATE_NORMAL;
            getOnDownloadListener().onStart();
            onPrepare();
            // download() is called until it returns false or close() is seen; leaving because of
            // close still runs onStop.
            while (true) {
                if (isClose()) {
                    break;
                }
                boolean flag = download();
                if (!flag) {
                    break;
                }
            }
            onStop();
        }

        @Override
        void onStop() {
            onFinish();
            // Failure depends only on whether onFail was called during this pass; otherwise
            // progress is set to 100 and the completion listener fires, which the engine uses to
            // move on.
            if (mState == STATE_FAIL) {
                getOnDownloadListener().onFail(FAIL_MSG);
            } else {
                getProgress().setProgress(100);
                getOnDownloadListener().onFinish();
                getOnCompleteListener().onComplete();
            }
        }

        @Override
        public void onFail(String error) {
            // Only records the failure; onStop reports it later, with the last message given.
            mState = STATE_FAIL;
            FAIL_MSG = error;
        }

        /**
         * 下载数据
         * @return 是否继续下载
         */
        public abstract boolean download();

        public synchronized void addToCache(T data) {
            getCache().add(data);
            post();
        }

        /**
         * The count rises by the list size, so an empty list adds nothing but still notifies the
         * listener.
         */
        public synchronized void addToCache(List<T> dataList) {
            getCache().addAll(dataList);
            post(dataList.size());
        }

        /**
         * Runs the Save pass on the current thread, so a download() that calls it waits until the
         * write and cache clear are done.
         */
        public void save() {
            getSave().onStart();
        }

        @Override
        public void notifyHandlerCountChange() {
            getOnDownloadListener().onHandlerCountChange(getHandlerCount());
        }

    }

    public abstract class Save extends DataHandler {

        @Override
        void onStart() {
            if (isClose()) {
                return;
            }
            onPrepare();
            getOnSaveListener().onStart();
            save();
            onStop();
        }

        @Override
        void onStop() {
            // The return value of save() is not used here: every cached item is counted as saved
            // and the cache is emptied, so the next batch starts empty.
            post(getCache().getList().size());
            getCache().clear();
            onFinish();
            getOnSaveListener().onFinish();
        }

        @Override
        public void onFail(String error) {
            if (isClose()) {
                return;
            }
            getOnSaveListener().onFail(error);
        }

        /**
         * 保存数据
         */
        public abstract boolean save();

        @Override
        public void notifyHandlerCountChange() {
            getOnSaveListener().onHandlerCountChange(getHandlerCount());
        }

    }

    public interface OnProgressListener {
        void onProgressChange(int progress);
    }

    public interface OnHandlerListener {
        void onHandlerCountChange(int handlerCount);
        void onStart();
        void onFinish();
        void onFail(String error);
    }

    public interface OnCompleteListener {
        void onComplete();
    }

}
