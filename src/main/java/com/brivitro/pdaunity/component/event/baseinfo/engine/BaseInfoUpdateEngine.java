/*
 * Runs a list of update tasks one after another and merges their progress into one scale of 100
 * per task. start() sets the maximum and starts the first task. Each task's completion listener
 * calls updateNext, which raises the finished count and starts the next task. The Callback
 * receives the combined progress, messages, download failures and a final onComplete. close()
 * stops the current task and makes later callbacks do nothing, while downloadRetry() restarts only
 * the current task.
 */
package com.brivitro.pdaunity.component.event.baseinfo.engine;

import android.util.Log;

import com.brivitro.pdaunity.component.event.baseinfo.core.AbsBaseInfoUpdate;
import com.brivitro.pdaunity.component.event.baseinfo.core.BaseInfoUpdate;
import com.brivitro.pdaunity.component.event.baseinfo.message.BaseInfoMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * 基础信息更新引擎
 */
public class BaseInfoUpdateEngine {

    private static final String TAG = "BaseInfoUpdateEngine";

    private Callback mCallback;

    // 当前更新对象
    private BaseInfoUpdate mCurrUpdate;
    // 更新列表
    private List<BaseInfoUpdate> mUpdateList = new ArrayList<>();
    // 下一个更新对象索引
    private int mNext = 0;
    // 完成数量
    private int mFinishCount = 0;
    // 最大进度
    private int mMaxProgress = 0;
    // 进度
    private int mProgress = 0;
    // 是否已关闭
    private volatile boolean isClose = false;

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    /**
     * 添加更新任务
     * @param baseInfoUpdate 更新任务
     */
    public void add(BaseInfoUpdate baseInfoUpdate) {
        mUpdateList.add(baseInfoUpdate);
    }

    /**
     * 添加更新任务
     * @param baseInfoUpdateList 更新任务列表
     */
    public void addAll(List<BaseInfoUpdate> baseInfoUpdateList) {
        mUpdateList.addAll(baseInfoUpdateList);
    }

    public int size() {
        return mUpdateList.size();
    }

    /**
     * 开始更新
     */
    public void start() {
        // For example 3 tasks give 300; with an empty list the maximum is 0, no task runs and
        // onComplete is not called.
        mMaxProgress = size() * 100;
        mProgress = 0;
        if (mCallback != null) {
            mCallback.onMaxProgressChange(mMaxProgress);
        }
        update();
    }

    /**
     * 停止更新
     */
    public void close() {
        isClose = true;
        if (mCurrUpdate == null) {
            return;
        }
        // Closes only the running task; tasks not yet started are skipped because update() checks
        // the flag first.
        mCurrUpdate.close();
    }

    /**
     * 重试
     */
    public void downloadRetry() {
        if (mCurrUpdate == null) {
            return;
        }
        mCurrUpdate.downloadRetry();
    }

    /**
     * 更新数据
     */
    private void update() {
        if (isClose) {
            return;
        }
        mCurrUpdate = next();
        if (mCurrUpdate == null) {
            return;
        }
        // Messages are logged and forwarded, download failures are forwarded, and save failures
        // are only logged.
        BaseInfoMessage.setup(mCurrUpdate, new BaseInfoMessage.Callback() {
            @Override
            public void onMessage(String message) {
                Log.d(TAG, message);
                if (mCallback != null) {
                    mCallback.onMessage(message);
                }
            }

            @Override
            public void onDownloadFail(String error) {
                if (mCallback != null) {
                    mCallback.onDownloadFail(error);
                }
            }

            @Override
            public void onSaveFail(String error) {
                Log.e(TAG, "更新异常：" + error);
            }
        });
        mCurrUpdate.setOnProgressListener(new AbsBaseInfoUpdate.OnProgressListener() {
            @Override
            public void onProgressChange(int progress) {
                if (isClose) {
                    return;
                }
                if (mCallback != null) {
                    // Adds the task's own 0 to 100 to the base of finished tasks: the second of
                    // three tasks at 40 reports 140 out of 300.
                    mCallback.onProgressChange(mProgress + progress);
                }
            }
        });
        mCurrUpdate.setOnCompleteListener(new AbsBaseInfoUpdate.OnCompleteListener() {
            @Override
            public void onComplete() {
                if (isClose) {
                    return;
                }
                updateNext();
            }
        });
        mCurrUpdate.update();
    }

    /**
     * 更新下一个
     */
    public void updateNext() {
        if (isClose) {
            return;
        }
        mFinishCount++;
        // The next task is started before the completion check; after the last task next() returns
        // null, so nothing new starts and onComplete fires once the count equals size().
        mProgress = mFinishCount * 100;
        update();
        if (mFinishCount == size()) {
            if (mCallback != null) {
                mCallback.onComplete();
            }
        }
    }

    /**
     * 获取下一个更新对象
     * @return BaseInfoUpdate
     */
    private BaseInfoUpdate next() {
        if (mNext >= size()) {
            return null;
        }
        // Post-increment returns the task at mNext and then advances it, so each task is handed
        // out at most once.
        return mUpdateList.get(mNext++);
    }

    public interface Callback {
        void onMaxProgressChange(int maxProgress);
        void onProgressChange(int progress);
        void onComplete();

        void onMessage(String message);

        void onDownloadFail(String error);
    }

}
