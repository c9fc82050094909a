/*
 * Pairs a Presenter and a View for the staff-to-post binding screen under the MVP base types. The
 * Presenter receives scanned input (worker codes with a scan type, the site, car code, sign and
 * number). It validates and commits the record list that the View supplies through getrecordData.
 * The View offers calls back to show errors and tips, refresh, finish, and clear worker data.
 */
package com.brivitro.pdaunity.module.function.pub.bindposition;

import com.brivitro.mvp.core.MvpPresenter;
import com.brivitro.mvp.core.MvpView;
import com.brivitro.pdaunity.component.db.manager.baseinfo.siteinfo.TSiteInfo;
import com.brivitro.pdaunity.component.scanui.v1.base.spinner.ScanInputSpinner;
import com.brivitro.pdaunity.component.scanui.v1.common.ScanControllerV1;
import com.brivitro.quickrecyclerviewadapter.entity.MultiItemEntity;

import java.util.List;

/**
 * Description :人岗绑定协议
 */
public class BindPositionContract {
    interface Presenter extends MvpPresenter<View> {

        void initData();

        /**
         * The scan type is an int here, while setScanType below takes a String.
         */
        void getWorkerCode(String str,int ScanType);

        void setSiteInfo(TSiteInfo mSiteInfo);

        void setCarCode(String str);

        void setCarSign(String str);

        void setCarNum(String str);

        boolean getIsFinish();

        void commitNoWorker();

        void createBindSuccessRecord();

        void commitData(List<MultiItemEntity> recordData);

        /**
         * Takes the same List<MultiItemEntity> type that commitData accepts and returns a boolean.
         */
        boolean checkData(List<MultiItemEntity> data);

        void setScanType(String str);

        void queryWorker(String str,int ScanType);

    }


    interface View extends MvpView {

        List<MultiItemEntity> getrecordData();

        /**
         * Takes a single ScanInputSpinner, not a list, despite the parameter name pList.
         */
        void addRecord(ScanInputSpinner pList);

        void clearWorkerInfo();

        void refreshData();

        ScanControllerV1 getController();

        void finishView();

        boolean getIsBranch();

        void showLongError(String text);

        void showScanError(String errorList);

        void showTipDialog(String msg);

        void clearWorkerTeam();

        /**
         * Unlike clearWorkerInfo and clearWorkerTeam, this call takes a Runnable.
         */
        void clearWorkerList(Runnable callback);

    }
}
