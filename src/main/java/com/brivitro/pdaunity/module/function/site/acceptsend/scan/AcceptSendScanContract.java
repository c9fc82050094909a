/*
 * Sets the MVP contract for receive/send scanning. The Presenter takes each scanned code through a
 * check method for weight, bill code, user, destination or next station. It reports back through
 * the View's update and clear callbacks, plus completeEnd and increaseScanCount. The View also
 * lends the presenter its scan controller, its function type and whether the destination is
 * enabled.
 */
package com.brivitro.pdaunity.module.function.site.acceptsend.scan;

import com.brivitro.mvp.core.MvpPresenter;
import com.brivitro.mvp.core.MvpView;
import com.brivitro.pdaunity.component.db.manager.baseinfo.classedinfo.TClassesInfo;
import com.brivitro.pdaunity.component.db.manager.baseinfo.goodsinfo.TGoodsInfo;
import com.brivitro.pdaunity.component.db.manager.baseinfo.newuserinfo.TNewUserInfo;
import com.brivitro.pdaunity.component.db.manager.baseinfo.siteinfo.TSiteInfo;
import com.brivitro.pdaunity.component.scanui.v1.common.ScanControllerV1;

/**
 * desc   : 收发扫描 协议文件
 */
public class AcceptSendScanContract {

    interface View extends MvpView {
        /**
         * The weight source arrives here as an int, while Presenter.setWeightSource takes it as a
         * String.
         */
        void updateWeight(double weight, int source);
        void updateBillCode(String billCode);
        void updateUserInfo(TNewUserInfo info);
        void updateDestination(TSiteInfo siteInfo, String code);
        void updateNextSite(TSiteInfo siteInfo);

        void clearWeight();
        void clearBillCode();
        void clearUserInfo(String code);
        void clearDestination();
        void clearNextSite();

        void completeEnd();
        void increaseScanCount();

        ScanControllerV1 getController();

        int getFunctionType();
        boolean destinationEnabled();
    }

    interface Presenter extends MvpPresenter<AcceptSendScanContract.View> {
        void loadDefaultData();

        void setWeight(double weight);
        void setMiniWeight(double miniWeight);
        void setOriginalWeight(double originalWeight);
        void setUserInfo(TNewUserInfo info);
        void setWeightSource(String source);

        /**
         * The item-type and classes lookups each come as a names array, an int-index overload and
         * an overload with no argument.
         */
        String[] getItemTypeNames();
        TGoodsInfo getItemType(int index);
        TGoodsInfo getItemType();
        String[] getClassesNames();
        TClassesInfo getClassesInfo(int index);
        TClassesInfo getClassesInfo();

        /**
         * Each check gets the raw scanned text, and all but checkBillCode and checkSendScan also
         * get a completeType int.
         */
        void checkWeight(String code, int completeType);
        void checkBillCode(String code);
        void checkUserInfo(String code, int completeType);
        void checkDestination(String code, int completeType);
        void checkNextStation(String code, int completeType);
        void checkSendScan(int functionType);
    }

}
