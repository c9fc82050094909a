/*
 * Defines the contract between the scan screen and its presenter. The presenter checks bill code,
 * station and user input and replies through the view's set, clean and error callbacks. It builds
 * upload-pool records for the view's list and passes check results to the view's reject and
 * limit-send dialogs. The view lends the presenter its scan controller and function type.
 */
package com.brivitro.pdaunity.module.function.site.kaola;

import com.brivitro.mvp.core.MvpPresenter;
import com.brivitro.mvp.core.MvpView;
import com.brivitro.pdaunity.component.db.manager.baseinfo.classedinfo.TClassesInfo;
import com.brivitro.pdaunity.component.db.manager.baseinfo.goodsinfo.TGoodsInfo;
import com.brivitro.pdaunity.component.db.manager.baseinfo.newuserinfo.TNewUserInfo;
import com.brivitro.pdaunity.component.db.manager.baseinfo.siteinfo.TSiteInfo;
import com.brivitro.pdaunity.component.db.manager.scan.upload.pool.TUploadPool;
import com.brivitro.pdaunity.component.scanui.v1.common.ScanControllerV1;
import com.brivitro.pdaunity.component.support.scan.check.PostCheckManager;
import com.brivitro.pdaunity.component.support.scan.check.impl.AcceptSendLimitSendCheck;
import com.brivitro.pdaunity.component.support.scan.check.impl.AddServiceRemind;

public class KaoLaContract {

    /**
     * Each input has its own error callback, so a message can be tied to the field that failed.
     */
    interface View extends MvpView {

        void addScanRecordToList(TUploadPool record, boolean toTop);

        void showError(String message);

        void setBillCodeInput(String result);

        void billCodeInputError(String message);

        void destinationInputError(String message);

        void setUserInput(TNewUserInfo result);

        void userInputError(String message);

        void setDestinationResult(TSiteInfo result);

        void cleanBillCodeInput();

        void cleanDestinationInput();

        /**
         * Both dialog methods take the whole check result, which pairs that check's post type with
         * its result type.
         */
        void showRejectDailog(PostCheckManager.Result<AddServiceRemind.Post, AddServiceRemind.Result> result);

        void showLimitSendDailog(PostCheckManager.Result<AcceptSendLimitSendCheck.Post, AcceptSendLimitSendCheck.Result> result);

        ScanControllerV1 getController();

        int getFunctionType();

    }

    interface Presenter extends MvpPresenter<View> {

        void checkBillCode(String input);

        void checkStation(String input);

        void checkUser(String input);

        void createRecord();

        /**
         * Every field arrives as a string, weight included, so any parsing is left to the
         * implementation.
         */
        void complete(String billCode, String station, String user, String className, String productName, String weight, String remark);

        void loadDefault();

        void updateConfig(boolean checkStation);

        boolean hasUpdate(String billCode);

        String[] getClasses();

        String[] getItemTypes();

        TGoodsInfo getDefaultItemType();

        TClassesInfo getDefaultClasse();

        void setCheckStation(boolean checkStation);

        void limitSendCheck();
    }
}
