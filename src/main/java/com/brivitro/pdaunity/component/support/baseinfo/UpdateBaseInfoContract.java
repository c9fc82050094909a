/*
 * An MVP contract for the base-info update screen. The presenter takes a list of BaseInfoUpdate
 * classes plus an extra object, and reports back to the view through status messages, a maximum
 * progress, progress changes, download failures and a final completion. Every view method carries
 * @UseHandler. The presenter can also stop an update and resume a download.
 */
package com.brivitro.pdaunity.component.support.baseinfo;

import com.brivitro.mvp.annotations.UseHandler;
import com.brivitro.mvp.core.MvpPresenter;
import com.brivitro.mvp.core.MvpView;
import com.brivitro.pdaunity.component.event.baseinfo.core.BaseInfoUpdate;

import java.util.List;

public class UpdateBaseInfoContract {

    interface View extends MvpView {

        /**
         * 更新消息通知
         *
         * @param msg 消息
         */
        @UseHandler
        void setMessage(String msg);

        /**
         * 设置最大进度
         *
         * @param progress 进度
         */
        @UseHandler
        void setMaxProgress(int progress);

        /**
         * 进度变化通知
         *
         * @param progress 进度
         */
        @UseHandler
        void notifyProgressChange(int progress);

        /**
         * 下载失败通知
         *
         * @param msg 消息
         */
        @UseHandler
        void notifyDownloadFail(String msg);

        /**
         * 所有更新完成通知
         */
        @UseHandler
        void complete();
    }

    interface Presenter extends MvpPresenter<View> {

        /**
         * 更新资料
         */
        void update(List<Class<? extends BaseInfoUpdate>> updateList, Object object);

        /**
         * 停止更新资料
         */
        void stopUpdate();

        /**
         * 恢复下载
         */
        void recoveryDownload();
    }
}
