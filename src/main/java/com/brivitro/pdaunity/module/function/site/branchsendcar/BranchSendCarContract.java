/*
 * Defines the MVP contract for the branch send-car screen. The view forwards each input step (next
 * station, car code, route choice, trailer and final completion) to the presenter. The presenter
 * answers only through view callbacks that set results, clear inputs, move focus, toggle fields
 * and report errors. The view also exposes state the presenter reads back, such as whether the
 * car-sign and trailer fields are shown, their current text, and the scan controller used by check
 * dialogs.
 */
package com.brivitro.pdaunity.module.function.site.branchsendcar;

import com.brivitro.mvp.core.MvpPresenter;
import com.brivitro.mvp.core.MvpView;
import com.brivitro.pdaunity.component.db.manager.baseinfo.siteinfo.TSiteInfo;
import com.brivitro.pdaunity.component.db.manager.baseinfo.truckinfo.TTruckInfo;
import com.brivitro.pdaunity.component.db.manager.scan.upload.pool.TUploadPool;
import com.brivitro.pdaunity.component.scanui.v1.common.ScanControllerV1;

public class BranchSendCarContract {
    interface Presenter extends MvpPresenter<BranchSendCarContract.View> {
        void nextStationComplete(int type, String nextStation);

        void queryCarLink(String carNum);

        String[] getCarLinks();

        void setLinksSelectPostion(int position);

        void carComplete(String carcode, int action);

        void complete(String carCode, String carNum, int action);

        boolean hasUpdate(String barcode);

        void trailerComplete(String trailerCode, int action);

        /**
         * Both trailer-dialog answers receive the sign-field flag and truck captured when
         * showChoseTrailerDialog was called, plus the original action.
         */
        void cancerBundleTrailer(boolean isShowCarSign, TTruckInfo info, int action);

        void confirmBundleTrailer(boolean isShowCarSign, TTruckInfo info, int action);
    }

    interface View extends MvpView {
        void setNextStationResult(int now, TSiteInfo info);

        void cleanNextStationInput();

        void nextStationInputError();

        void selectCarLink(String[] carLinks);

        void cleanCarLink(String msg);

        void setCarCodeAction(int action);

        int getCarCodeAction();

        void cleanCarInput(String msg);

        void setCarSignAction(int action);

        void showCarSign(boolean isShow);

        boolean isShowCarSign();

        void showChoseTrailerDialog(boolean isShowCarSign, TTruckInfo info, int action);

        void setCarResult(String carName);

        void moveFocusToCarSign();

        void moveFocusToTrailer();

        void showToast(String msg);

        void addScanRecordToList(TUploadPool data, boolean isUploadScanRecord);

        void setScanSuccess();

        void showError(String msg);

        void onComplete();

        void clearTrailer();

        void showTrailerDoneButton(boolean show);

        void showCarDoneButton(boolean show);

        void showTrailer(boolean show);

        boolean isShowTrailer();

        String getCarSign();

        String getTrailer();

        int getTrailerAction();

        void setTrailerAction(int action);

        void cleanTrailer();

        /**
         * This overload fills in the trailer code and name, unlike showTrailer(boolean), which
         * only shows or hides the field.
         */
        void showTrailer(String bagCode, String bagName);

        ScanControllerV1 getController();
    }
}
