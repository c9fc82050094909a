/*
 * Defines the view and presenter interfaces for branch send-car entry, a scan form with a car
 * plate, an optional car sign, an optional trailer and a next-station field. The presenter
 * receives each field's finished input, checks it, and drives the view through show, set, clean
 * and focus calls. When a record is finished, the presenter reads the car sign, the trailer and
 * the visibility flags back from the view. The set...Action methods take plain int values; the
 * presenter uses 5 and 6.
 */
package com.brivitro.pdaunity.module.function.center.branchsendcar;

import com.brivitro.mvp.core.MvpPresenter;
import com.brivitro.mvp.core.MvpView;
import com.brivitro.pdaunity.component.db.manager.baseinfo.siteinfo.TSiteInfo;
import com.brivitro.pdaunity.component.db.manager.baseinfo.truckinfo.TTruckInfo;
import com.brivitro.pdaunity.component.db.manager.scan.upload.pool.TUploadPool;
import com.brivitro.pdaunity.component.scanui.v1.common.ScanControllerV1;

public class BranchSendCarContract {

    interface View extends MvpView {

        /**
         * The presenter expects the same three values back through confirmBundleTrailer or
         * cancerBundleTrailer once a choice is made.
         */
        void showChoseTrailerDialog(boolean isShowCardSign, TTruckInfo info, int inputType);

        void setCarResult(String carNo);

        void cleanCarInput(String message);

        void setCarSignAction(int action);

        /**
         * 设置车牌执行按钮状态
         */
        void setCarCodeAction(int action);

        /**
         * The boolean overload shows or hides the trailer field, and the string overload below
         * fills it after a successful lookup.
         */
        void showTrailer(boolean show);

        void showCarSign(boolean show);

        void showCarDoneButton(boolean show);

        void showTrailerDoneButton(boolean show);

        void showTrailer(String trailerCode, String trailerName);

        /**
         * The presenter calls cleanTrailer after a failed trailer lookup, and calls clearTrailer
         * below when it hides the trailer field.
         */
        void cleanTrailer();

        void onComplete();

        String getCarSign();

        int getCarCodeAction();

        String getTrailer();

        int getTrailerAction();

        void moveFocusToCarSign();

        void cleanCarLink(String message);

        /**
         * Receives one line name per entry, in the order the presenter uses to map an index back
         * to a line.
         */
        void selectCarLink(String[] items);

        void setTrailerAction(int action);

        boolean isShowTrailer();

        boolean isShowCarSign();

        ScanControllerV1 getController();

        void setScanSuccess();

        void clearTrailer();

        void setNextStationResult(TSiteInfo siteInfo);

        void cleanNextStationInput();

        void moveFocusToTrailer();

        void nextStationInputError();

        /**
         * isExist is true when the record is an older row found inside the repeat window rather
         * than a newly created one.
         */
        void addScanRecordToList(TUploadPool record, boolean isExist);

        void showError(String message);

        void showToast(String message);

    }

    interface Presenter extends MvpPresenter<View> {

        void cancerBundleTrailer(boolean isShowCardSign, TTruckInfo info, int inputType);

        void confirmBundleTrailer(boolean isShowCardSign, TTruckInfo info, int inputType);

        void queryCarLink(String carCode);

        String[] getCarLinks();

        /**
         * Takes an index into the array from getCarLinks, or -1 to clear the chosen line.
         */
        void setLinksSelectPostion(int action);

        void carComplete(String carCode, int inputType);

        /**
         * functionType is copied into both the send-car record and its transform copy.
         */
        void complete(String carNo, String trailerCode, int functionType);

        //判断当前的扫描项是不是已经执行上传了，如果已经执行上传了的时候不允许删除
        boolean hasUpdate(String carNo);

        void trailerComplete(String trailerCode, int inputType);
        /**
         * Called after position binding succeeds, so that the record held from the last complete
         * is uploaded.
         */
        void bindSuccess();

        /**
         * When set to true, the next complete goes straight to binding and skips the server check.
         */
        void updateBindPosition(boolean needBindPosition);

        void nextStationComplete(String stationCode);



    }
}
