/*
 * Package-private MVP contract for the misdeed registration form. The view supplies the bill code,
 * the site code and name, the remark and two image path lists. The presenter checks the next
 * station, uploads image paths with uploadImageByQueue and handles completion, and the view offers
 * insertData and completeEnd for the end of the flow.
 */
package com.brivitro.pdaunity.module.function.center.misdeed;

import com.brivitro.mvp.core.MvpPresenter;
import com.brivitro.mvp.core.MvpView;
import com.brivitro.pdaunity.component.db.manager.baseinfo.siteinfo.TSiteInfo;
import com.brivitro.pdaunity.component.scanui.v1.common.ScanControllerV1;

import java.util.List;

interface MisdeedRegisterContract {
    interface View extends MvpView {
        ScanControllerV1 getController();

        void clearNextSite();

        void setScanError(String content);

        void updateNextSite(TSiteInfo siteInfo, int scanSource);

        String billCode();

        String siteCode();

        String siteName();

        String remark();

        List<String> billImageList();

        List<String> packageImageList();

        void insertData();

        void completeEnd();
    }

    interface Presenter extends MvpPresenter<
            View> {

        void checkNextStation(String content, int scanSource);

        void onComplete();

        void uploadImageByQueue(List<String> paths);
    }
}
