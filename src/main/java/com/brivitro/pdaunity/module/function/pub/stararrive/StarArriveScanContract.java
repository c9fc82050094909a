/*
 * Declares the MVP contract for star-arrive scanning. The presenter takes completed entries for
 * bill code, next site and car number, manages a batch number and a list of AirGroupRPTO records
 * that can be queried, named and selected, and creates records. The View shows scan results,
 * errors, next-site info and dialogs, such as an add-service selection built from a
 * PostCheckManager result.
 */
package com.brivitro.pdaunity.module.function.pub.stararrive;

import com.brivitro.mvp.core.MvpPresenter;
import com.brivitro.mvp.core.MvpView;
import com.brivitro.pdaunity.component.db.manager.baseinfo.siteinfo.TSiteInfo;
import com.brivitro.pdaunity.component.db.manager.scan.upload.pool.TUploadPool;
import com.brivitro.pdaunity.component.http.rpto.pdasys.AirGroupRPTO;
import com.brivitro.pdaunity.component.scanui.v1.common.ScanControllerV1;
import com.brivitro.pdaunity.component.support.scan.check.PostCheckManager;
import com.brivitro.pdaunity.component.support.scan.check.impl.AddServiceRemind;
import com.brivitro.pdaunity.component.upload.base.task.TaskModel;

import java.util.List;

public class StarArriveScanContract {

    interface View extends MvpView {

        void setBillCode(String billCode);

        void showNextSiteInfo(TSiteInfo nextSite);

        void setCarNumberResult(String carName);

        void showBottomView(boolean showBottom);

        void clearBillCode();

        void resetScanCount();

        ScanControllerV1 getController();

        void setScanError(String error);

        int getFunctionType();

        boolean isNextSiteEnable();

        void addScanRecordToList(TUploadPool data, boolean restore);

        /**显示扫描成功*/
        void showScanSuccess();

        void showNoAirGroupDailog();

        void showSelectDialog(PostCheckManager.Result<AddServiceRemind.Post, AddServiceRemind.Result> result, TaskModel data);

        void resetScanItem();

        void showError(String log);

        void showError();
    }

    interface Presenter extends MvpPresenter<View> {

        /**
         * The argument order differs from carNumberComplete: here the vibratory setting comes
         * first and the code second, so keep this order when calling.
         */
        void nextSiteComplete(int vibratorySetting, String nextSiteCode);

        void billCodeComplete(String billCodeHandleResult);

        void carNumberComplete(String carNumber, int vibratorySetting);

        void finishLoadCar(TUploadPool billInfo, int i);

        void setCarName(String carName);

        void createRecord(TaskModel createTask);

        String getBatchNo();

        List<AirGroupRPTO> getAirGroupList();

        String[] getAirGroupNames();

        void queryAirGroup();

        void createRecord();

        /**
         * There are two overloads: one picks the air group at a position, the other takes no
         * position; both return the chosen AirGroupRPTO.
         */
        AirGroupRPTO selectAirGroupRPTO(int pos);

        AirGroupRPTO selectAirGroupRPTO();
    }
}
