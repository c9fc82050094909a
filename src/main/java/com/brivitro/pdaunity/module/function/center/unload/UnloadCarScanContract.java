/*
 * Declares the MVP contract for unload scanning. The View interface lists what the presenter may
 * call on the screen, and the Presenter interface lists what the screen calls when the user
 * finishes an input or changes a setting. The View side both renders outcomes (success, repeat,
 * error, counts, dialogs) and reports which optional fields are shown, so presenter logic can
 * depend on the current layout.
 */
package com.brivitro.pdaunity.module.function.center.unload;

import com.brivitro.mvp.core.MvpPresenter;
import com.brivitro.mvp.core.MvpView;
import com.brivitro.pdaunity.component.db.manager.baseinfo.areacode.TAreaCodeInfo;
import com.brivitro.pdaunity.component.db.manager.baseinfo.siteinfo.TSiteInfo;
import com.brivitro.pdaunity.component.db.manager.baseinfo.truckinfo.TTruckInfo;
import com.brivitro.pdaunity.component.db.manager.scan.upload.pool.TUploadPool;
import com.brivitro.pdaunity.component.scanui.v1.mergedisplay.MergeDisplayScanControllerV1;
import com.brivitro.pdaunity.component.scanui.v1.mergedisplay.MergeItem;
import com.brivitro.pdaunity.component.support.scan.check.impl.StationCheck;

public class UnloadCarScanContract {

    interface View extends MvpView {
        int getFunctionType();
        void clearLastSite();

        void updateLastSite(TSiteInfo siteInfo);

        void showLastSite();

        void showScanError(String msg);

        void showScanRepeat();

        void showScanSuccess();

        void dismissMaxVolume();

        /**
         * Refreshes an existing merged row with a new count and flag, while add inserts a new row.
         */
        void update(MergeItem item, int count, int flag);

        void add(MergeItem item);

        void incrementCount();

        void addRecordSuccess();

        void setMaxVolume(String message);

        /**
         * These four visibility queries tell the presenter which input fields are currently on
         * screen.
         */
        boolean isAreaCodeShow();

        boolean isCarHeadShow();

        boolean isCarSignShow();

        boolean isLastSiteShow();

        void clearAreaCode();

        void clearCarCode();

        void showCarHead(boolean show);

        void setCarCodeFocus();

        void setCarSignFocus();

        void setMaxVolumeFocus();

        void setCarSignResult(String result);

        MergeDisplayScanControllerV1 getController();

        void showMaxVolume();

        /**
         * The view supplies the key under which an upload record is grouped into merged rows.
         */
        String getGroupKey(TUploadPool uploadInfo);

        void showAreaCodeResult(TAreaCodeInfo areaCodeInfo);

        void showCarCodeResult(String barcode, Boolean result);

        void showSiteNotUseDialog(StationCheck.Result result);

        void showRemain(String remain);

        void showCarHeadResult(TTruckInfo truckInfo);

        void choiceLineType();
    }

    interface Presenter extends MvpPresenter<View> {
        /**
         * Each field-completion callback takes the scanned or typed barcode plus an int that says
         * how it was entered.
         */
        void areaCodeComplete(String barcode, int inputType);

        void carCodeComplete(String barcode, int inputType);

        void carSignComplete(String barcode, int inputType);

        void remainComplete(String barcode, int inputType);

        void carHeadComplete(String barcode, int inputType);

        void unloadFinish(int maxVolume, int number, MergeItem info);

        void checkStation(String siteCode);

        /**
         * Returns whether the record was removed, so the caller can decide whether to update the
         * list.
         */
        boolean delete(TUploadPool uploadInfo);

        void bindSuccess();

        void setCheckSendCar(boolean checkSendCar);

        void setPeopleClickBranch(boolean isClick);

        String[] getCarType();

        void setNeedCheckCarType(boolean needCheckCarType);

        void setTruckHeadInfo(TTruckInfo info);

        void onComplete();

        void setNeedInnerSchedule(boolean needInnerSchedule);
    }
}
