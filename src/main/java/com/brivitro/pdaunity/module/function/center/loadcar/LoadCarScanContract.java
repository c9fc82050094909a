/*
 * Pairs a view interface and a presenter interface that split the load scan screen in MVP style.
 * The presenter takes each finished input (car code, car mount, car sign, batch number, source
 * sign, remain and next site) and drives the view through its clean, show and focus methods, which
 * move the operator from field to field. Dialog methods take DialogInterface.OnClickListener
 * callbacks so the operator's choice is passed back to the caller. The view also exposes its
 * ScanControllerV1.
 */
package com.brivitro.pdaunity.module.function.center.loadcar;

import android.content.DialogInterface;

import com.brivitro.mvp.annotations.UseHandler;
import com.brivitro.mvp.core.MvpPresenter;
import com.brivitro.mvp.core.MvpView;
import com.brivitro.pdaunity.component.db.manager.baseinfo.siteinfo.TSiteInfo;
import com.brivitro.pdaunity.component.db.manager.scan.upload.pool.TUploadPool;
import com.brivitro.pdaunity.component.scanui.v1.common.ScanControllerV1;

/**
 * 新发车扫描契约
 */
public class LoadCarScanContract {

    interface View extends MvpView {
        ScanControllerV1 getController();

        /**
         * 展示下一站点信息
         */
        void showNextSiteInfo(TSiteInfo siteInfo);

        void cleanLineCodeInput();

        void cleanCarSign();

        void cleanBatchNumber();

        void cleanCarMount();

        void setBatchNumberFocus();

        void setCarSignFocus();

        void cleanSrcSign();

        void setSrcSignFocus();

        void cleanRemain();

        void setRemainFocus();

        @UseHandler
        void showLineCode(String lineCode);

        @UseHandler
        void showCarLineSelectDialog(String[] items);

        String getCarCode();

        void cleanCarCode();

        /**
         * Pairs with getCarMountDisplay, so the car mount visibility can be set and later read
         * back.
         */
        void setCarMountDisplay(boolean display);

        void showCarMount(String carMount, String numberPlate);

        boolean getCarMountDisplay();

        void setCarCodeFocus();

        //提示请先扫描车辆
        void showNotCarCodeInfoDialog();

        //始发地标签与车签相同时的提示
        void showSrcSignEquleCarSignDialog();

        void showCarSign(String carSign);

        void showBatchNumber(String batchNumber);

        void showSrcSign(String srcSign);

        void setSrcSignEnable(boolean enabled);

        void showRemain(String remain);

        void retryCheckLogistics(String code, int type);

        void showToast(String tip);

        void showError();

        void showError(String tip);

        void showSuccess();

        void showMaxVolume(String maxVolume);

        /**
         * The pool record and the listener go to the dialog together, so the answer can be tied to
         * that record.
         */
        void showNeedBindPosition(TUploadPool pool,
                                  DialogInterface.OnClickListener listener);

        void showLoadCarFailed(String message);

        void addScanRecordToList(TUploadPool serverPool, boolean networks);

        void showTrailLogistics();

        /**
         * Takes the same two values as the presenter's carCodeComplete, the car code and
         * lineCodeMsg.
         */
        void showCarCode(String carCode, String lineCodeMsg);

        /**
         * 大网跨大区异常提示
         */
        void showCheckDepartDialog(String message, DialogInterface.OnClickListener onClickListener);
    }

    /**
     * Each field handler except carCodeComplete takes the entered text plus an int scanSource.
     * carCodeComplete takes the car code and lineCodeMsg instead.
     */
    interface Presenter extends MvpPresenter<
            View> {

        void carCodeComplete(String carCode, String lineCodeMsg);

        void complete();

        void carLineItemClick(int position);

        void selectCarLine();

        void cleanCarLine();

        void carMountComplete(String content, int scanSource);

        void carSignComplete(String content, int scanSource);

        void batchNumberComplete(String content, int scanSource);

        void srcSignComplete(String content, int scanSource);

        void remainComplete(String content, int scanSource);

        void checkLogistics(String content, int scanSource);

        void confirmTrailLogistics();

        void setLogistics(boolean disableLogistics);

        void bindSuccess();

        /**
         * Gives a per-record answer on whether a TUploadPool entry may be deleted.
         */
        boolean canDoDelete(TUploadPool pool);

        void setPassEnableAndChangeFocus(boolean enabled);

        void nextSiteComplete(String content, int scanSource);
    }
}
