/*
 * Turns the download and save events of one base-info updater into text messages and failure
 * callbacks for a single Callback. The constructor registers one listener on the download stage
 * and one on the save stage. Each handler first checks isClose() and stays silent once the updater
 * is closed. Each message starts with the updater type's name in brackets. setCallback must run
 * before any event fires, because the reporting handlers dereference mCallback; setup does both
 * steps at once.
 */
package com.brivitro.pdaunity.component.event.baseinfo.message;

import com.brivitro.pdaunity.component.event.baseinfo.core.AbsBaseInfoUpdate;
import com.brivitro.pdaunity.component.event.baseinfo.core.BaseInfoUpdate;

import java.util.Locale;

public class BaseInfoMessage {
    private static final String TAG = "BaseInfo";

    private BaseInfoUpdate mUpdate;
    private Callback mCallback;

    public BaseInfoMessage(BaseInfoUpdate baseInfoUpdate) {
        mUpdate = baseInfoUpdate;
        mUpdate.setOnDownloadListener(new AbsBaseInfoUpdate.OnHandlerListener() {

            @Override
            public void onStart() {
                if (mUpdate.isClose()) return;
                message(String.format(Locale.CHINESE, "[%s]开始下载", getName()));
            }

            @Override
            public void onFinish() {
                if (mUpdate.isClose()) return;
                message(String.format(Locale.CHINESE, "[%s]下载完成", getName()));
            }

            @Override
            public void onFail(String err) {
                if (mUpdate.isClose()) return;
                message(String.format(Locale.CHINESE, "[%s]下载异常：%s", getName(), err));
                // A download failure reaches the callback twice: first as a text message, then
                // through onDownloadFail.
                mCallback.onDownloadFail(err);
            }

            // Download progress counts are dropped; only the save listener reports counts.
            @Override
            public void onHandlerCountChange(int count) {

            }
        });

        mUpdate.setOnSaveListener(new AbsBaseInfoUpdate.OnHandlerListener() {

            @Override
            public void onFail(String err) {
                if (mUpdate.isClose()) return;
                // Here onSaveFail runs before the text message, the reverse of the download
                // failure order.
                mCallback.onSaveFail(err);
                message(String.format(Locale.CHINESE, "[%s]更新异常：%s", getName(), err));
            }

            @Override
            public void onStart() {
                if (mUpdate.isClose()) return;
            }

            @Override
            public void onFinish() {
                if (mUpdate.isClose()) return;
            }

            @Override
            public void onHandlerCountChange(int count) {
                if (mUpdate.isClose()) return;
                // For count 3 the text ends with "[3]", after the bracketed type name.
                message(String.format(Locale.CHINESE, "[%s]正在更新...[%d]", getName(), count));
            }

        });
    }

    /**
     * The instance is not returned; it stays reachable only through the listeners it registered on
     * the updater.
     */
    public static void setup(BaseInfoUpdate baseInfoUpdate, Callback callback) {
        new BaseInfoMessage(baseInfoUpdate).setCallback(callback);
    }

    private String getName() {
        return mUpdate.getType().getName();
    }

    private void message(String msg) {
        mCallback.onMessage(msg);
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    public interface Callback {
        void onMessage(String msg);

        void onDownloadFail(String errMsg);

        void onSaveFail(String errMsg);
    }
}
