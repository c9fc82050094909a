/*
 * MVP contract for the air-dispatch scan screen. View lists what the presenter can drive: the scan
 * controller, per-field set and clear methods, error toasts and dialogs. Presenter lists what the
 * screen calls, including one completion handler per input (bill, next site, weight, batch) that
 * takes the scanned text and an int source. Both interfaces are package-private, so only classes
 * in this package can implement them.
 */
package com.brivitro.pdaunity.module.function.center.airsend;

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

public  class AirSendScanContract {
    interface View extends MvpView {

        ScanControllerV1 getController();

        int getFunctionType();

        void clearBillCode();

        void setBillCodeResult(String billCode);

        void showErrorToast(String msg);

        boolean isWeightItemShow();

        void clearNextSite();

        void setNextSiteResult(TAirSiteInfo info);

        void clearWeight();

        void setWeightResult(double weight);

        /**
         * Takes the weight as a String, unlike setWeightResult, which takes a double.
         */
        void showFinishDailog(String weight);

        void setScanSuccess();

        void refreshScanTools();

        void setScanError(String batch);

        void createRecordSuccess(UploadTaskManager.CreateResult result);

        void billRepeat(TUploadPool pool);

        /**
         * Both arguments are ints, including the one named weight, while weights elsewhere in this
         * contract are double or String.
         */
        void deleteSuccess(int ids, int weight);

        /**
         * The result pairs an AddServiceRemind.Post with an AddServiceRemind.Result, both produced
         * through PostCheckManager.
         */
        void showRejectDailog(PostCheckManager.Result<AddServiceRemind.Post, AddServiceRemind.Result> result);

        void showLargeWeightDailog();

        /**
         * 显示出误发页面
         * @param msg 错误信息
         * @param linkName 链路名称
         */
        void showAirWrongSendDialog(String msg,LocalIPCollectionManager.LinkName linkName);
    }

    interface Presenter extends MvpPresenter<View> {

        void deleteRecord(int label, int boime, TUploadPool pool);

        /**
         * It has an int-position overload below and a names array in getClassesNames;
         * getForwarderInfo and getBatch follow the same pattern.
         */
        TClassesInfo getClassesInfo();

        TClassesInfo getClassesInfo(int sortPos);

        String[] getClassesNames();

        TForwarderInfo getForwarderInfo();

        TForwarderInfo getForwarderInfo(int pos);

        String[] getTForwarderInfoNames();

        String getBatch();

        String getBatch(int sPos);

        void createScanRecord();

        void onComplete();

        void billComplete(String code,int source);

        void nextSiteComplete(String code,int source);

        void weightComplete(String code,int source);

        void batchComplete(String code,int source);

        void checkClassInfoAndForwarderInfo();

        void checkRepeat();

        /**
         * Takes the weight as a double, the same type as the View's setWeightResult.
         */
        void setOriginalWeight(double weight);

        String[] getmBatchCodes();

        void loadDefaultData();

        void checkAirSendWrongSend();


        /**
         * Unlike the other methods, this name starts with a capital letter, so implementations
         * must match that spelling exactly.
         */
        void LimitSendCheck();



    }
}
