/*
 * Builds a BaseInfoUpdateEngine from the given update classes, instantiating each one by its
 * no-argument constructor, and relays the engine's callbacks to the view. If a download fails with
 * more than one update queued, it retries up to three times and then moves to the next item. With
 * a single update, a failure ends the run at once.
 */
package com.brivitro.pdaunity.component.support.baseinfo;

import com.brivitro.mvp.core.AbstractPresenter;
import com.brivitro.pdaunity.component.event.baseinfo.core.BaseInfoUpdate;
import com.brivitro.pdaunity.component.event.baseinfo.engine.BaseInfoUpdateEngine;
import com.brivitro.pdaunity.component.event.baseinfo.update.JitxBillUpdate;

import java.util.List;

public class UpdateBaseInfoPresenter extends AbstractPresenter<UpdateBaseInfoContract.View> implements UpdateBaseInfoContract.Presenter {
    private static final String TAG = "UpdateBaseInfoPresenter";

    /**
     * A new engine is created on each update() call; it is null before that, so recoveryDownload
     * must follow an update() call.
     */
    private BaseInfoUpdateEngine engine;
    /**
     * Counts retries of the current failing item and is reset to zero when the engine moves on.
     */
    private int retryCounts;

    @Override
    public void onCreate() {
    }

    @Override
    public void onDestroy() {
        if (engine != null) {
            engine.close();
        }
    }

    @Override
    public void update(List<Class<? extends BaseInfoUpdate>> updateList, Object day) {
        engine = new BaseInfoUpdateEngine();

        for (int i = 0; i < updateList.size(); i++) {
            Class<? extends BaseInfoUpdate> updateClass = updateList.get(i);
            BaseInfoUpdate baseInfoUpdate = null;

            try {
                // A class that cannot be instantiated is logged and skipped, so the engine can
                // hold fewer items than the list.
                baseInfoUpdate = updateClass.newInstance();
                if (baseInfoUpdate instanceof JitxBillUpdate) {
                    JitxBillUpdate update = (JitxBillUpdate) baseInfoUpdate;
                    // The day value is applied only to JitxBillUpdate instances and must be an
                    // Integer.
                    update.setDays((Integer) day);
                }
                engine.add(baseInfoUpdate);
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }

        engine.setCallback(new BaseInfoUpdateEngine.Callback() {
            @Override
            public void onMaxProgressChange(int maxProgress) {
                getView().setMaxProgress(maxProgress);
            }

            @Override
            public void onProgressChange(int currentProgress) {
                getView().notifyProgressChange(currentProgress);
            }

            @Override
            public void onMessage(String message) {
                getView().setMessage(message);
            }

            @Override
            public void onDownloadFail(String errorMessage) {
                if (engine.size() == 1) {
                    /** 只有一项更新时，下载失败直接通知UI结束 */
                    getView().complete();
                } else {
                    // Failures one through three trigger a retry and raise the count to 3; the
                    // fourth resets it to 0 and moves to the next item.
                    if (retryCounts < 3) {//下载处理失败根据重试次数判断是否一直重试
                        retryCounts = retryCounts + 1;
                        engine.downloadRetry();
                    } else {
                        retryCounts = 0;
                        engine.updateNext();
                    }
                }
            }

            @Override
            public void onComplete() {
                getView().complete();
            }
        });

        // Callbacks are registered before start so that no early progress or failure is missed.
        engine.start();
    }

    @Override
    public void recoveryDownload() {
        engine.downloadRetry();
    }

    @Override
    public void stopUpdate() {
        if (engine != null) {
            engine.close();
        }
    }
}
