/*
 * Declares the MVP view and presenter interfaces for site-accept scanning. The presenter takes
 * finished user and bill code entries, and the view gives it the scan controller and the function
 * type. The view also offers calls to show results and errors, hold or clear user info, create
 * records and signal completion.
 */
package com.brivitro.pdaunity.module.function.site.siteaccept;

import com.brivitro.mvp.core.MvpPresenter;
import com.brivitro.mvp.core.MvpView;
import com.brivitro.pdaunity.component.db.manager.baseinfo.newuserinfo.TNewUserInfo;
import com.brivitro.pdaunity.component.db.manager.scan.upload.pool.TUploadPool;
import com.brivitro.pdaunity.component.scanui.v1.common.ScanControllerV1;
import com.brivitro.pdaunity.component.upload.base.task.TaskModel;

public class SiteAcceptScanContract {


    /**
     * Calls the presenter can make on the screen.
     */
    interface View extends MvpView {

        ScanControllerV1 getController();

        /**
         * 当前功能类型
         */
        int getFunctionType();

        /**
         * 单号设置错误提示
         */
        void setScanError(String msg);

        /**
         * 设置单号的结果
         */
        void setBillCodeResult(String billCode);

        /**
         * 清除单号结果
         */
        void clearBillCode();

        void setUserInfo(TNewUserInfo wpHSiteScan);

        void clearUserInfo();

        void createRecord(TaskModel data);

        /**
         * Returns a new upload-pool record built from the screen's current state.
         */
        TUploadPool createScanRecord();

        void completeEnd();
    }


    /**
     * Input events the screen passes on to its presenter.
     */
    interface Presenter extends MvpPresenter<View> {

        void getUserInfoTable();

        /**
         * 扫描的单号结束
         */
        void onComplete();

        /**
         * Takes the finished user code along with an int usefullVal for the presenter to work
         * with.
         */
        void userComplete(String userCode, int usefullVal);

        void billComplete(String billCode, int usefullVal);
    }
}
