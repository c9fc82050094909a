/*
 * Declares the view and presenter interfaces for the replenish screen. The fragment calls
 * getAccountInfo with the entered bill code once its scan completes.
 */
package com.brivitro.pdaunity.module.function.pub.print.replenish;

import com.brivitro.mvp.core.MvpPresenter;
import com.brivitro.mvp.core.MvpView;
import com.brivitro.pdaunity.component.scanui.v1.common.ScanControllerV1;

public class DesensityReplenishContract {

    interface View extends MvpView {
        ScanControllerV1 getController();

        void setScanError(String msg);
    }

    interface Presenter extends MvpPresenter<View> {
        void getAccountInfo(String billCode);
    }
}
