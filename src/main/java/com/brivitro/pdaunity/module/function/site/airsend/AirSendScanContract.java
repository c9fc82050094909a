/*
 * Defines the MVP contract for the air-send scan screen. The presenter works through separate
 * steps (bill code, weight, next site, batch), each taking the function type, plus checks for
 * repeats, wrong sends and send limits. It then creates or deletes upload records. View takes back
 * field results, clears fields, and shows errors, dialogs and toasts. It also reports success of
 * record creation and deletion by group and child position. Presenter also supplies forwarder,
 * class and batch choices, both as name arrays for pickers and as items looked up by index.
 */
package com.brivitro.pdaunity.module.function.site.airsend;

import com.brivitro.mvp.core.MvpPresenter;
import com.brivitro.mvp.core.MvpView;
import com.brivitro.pdaunity.component.db.manager.baseinfo.airsiteinfo.TAirSiteInfo;
import com.brivitro.pdaunity.component.db.manager.baseinfo.classedinfo.TClassesInfo;
import com.brivitro.pdaunity.component.db.manager.baseinfo.forwarder.TForwarderInfo;
import com.brivitro.pdaunity.component.db.manager.scan.upload.pool.TUploadPool;
import com.brivitro.pdaunity.component.scanui.v1.common.ScanControllerV1;
import com.brivitro.pdaunity.component.support.localip.manager.LocalIPCollectionManager;
import com.brivitro.pdaunity.component.support.scan.check.PostCheckManager;
import com.brivitro.pdaunity.component.support.scan.check.impl.AddServiceRemind;
import com.brivitro.pdaunity.component.upload.base.task.UploadTaskManager;

public class AirSendScanContract {
    interface View extends MvpView {
        /**
         * The scan controller that hosts the screen's input items.
         */
        ScanControllerV1 getController();
        /**
         * These clear methods let the presenter reset single fields without touching the others.
         */
        void clearBillCode();
        void clearWeight();
        void clearNextSite();
        void setBillCodeResult(String billCode);
        void setWeightResult(double weight);
        void setScanError(String error);
        void setScanSuccess();
        void setNextSiteResult(TAirSiteInfo nextShiteInfo);

        /**
         * Receives the record-creation result from UploadTaskManager.
         */
        void createRecordSuccess(UploadTaskManager.CreateResult createResult);
        void billRepeat(TUploadPool repeatData);
        /**
         * The group and child positions match the ones the presenter received in deleteRecord, so
         * the view can remove that exact row.
         */
        void deleteSuccess(int groupPosition, int childPosition);
        void showRejectDailog(PostCheckManager.Result<AddServiceRemind.Post, AddServiceRemind.Result> result);
        void showErrorToast(String message);
        void showFinishDailog(String filePath);
        void refreshScanTools();
        /**
         * Lets the presenter ask whether the weight item is currently shown before it relies on a
         * weight value.
         */
        boolean isWeightItemShow();
        void showAirWrongSendDialog(String billCode, LocalIPCollectionManager.LinkName linkName);
        void showLargeWeightDailog();

        int getFunctionType();
    }

    interface Presenter extends MvpPresenter<View> {
        void createScanRecord();
        /**
         * Each completion step takes raw text plus the function type, so the presenter does its
         * own parsing and checking.
         */
        void weightComplete(String weight, int functionType);
        void setOriginalWeight(double SourceWeight);
        void nextSiteComplete(String nextSiteCode, int functionType);
        /**
         * Deletion carries the row positions and the record itself, and deleteSuccess passes those
         * positions back.
         */
        void deleteRecord(int groupPosition, int childPosition, TUploadPool uploadPool);
        void loadDefaultData();
        void billComplete(String billCode, int functionType);
        void onComplete();
        void checkClassInfoAndForwarderInfo();
        /**
         * The no-argument getters return the current selection. The index overloads look up the
         * entry at a position in the matching name array.
         */
        TForwarderInfo getForwarderInfo();
        TForwarderInfo getForwarderInfo(int index);

        TClassesInfo getClassesInfo();
        TClassesInfo getClassesInfo(int index);

        /**
         * Batch codes offered for selection; getBatch(int) reads from this set by position.
         */
        String[] getmBatchCodes();
        void checkRepeat();

        void checkAirSendWrongSend();
        void LimitSendCheck();
        void batchComplete( String batch,int functionType);

        String getBatch();
        String getBatch(int index );

        /**
         * Display names for pickers, in the same order that the index-based getters use.
         */
        String[] getTForwarderInfoNames();
        String[] getClassesNames();
    }
}
