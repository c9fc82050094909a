/*
 * Declares the MVP contract between the Huaqiang accept-and-weigh scan screen and its presenter.
 * The view exposes its input rows through ScanControllerV1 item updates: bill code, tools,
 * classes, item type, pickup user and weight. The presenter supplies user, classes and goods
 * lookup data, handles selections and weight input, and completes the scan.
 */
package com.brivitro.pdaunity.module.function.site.huaqiang.scan;

import com.brivitro.mvp.core.MvpPresenter;
import com.brivitro.mvp.core.MvpView;
import com.brivitro.pdaunity.component.db.manager.baseinfo.classedinfo.TClassesInfo;
import com.brivitro.pdaunity.component.db.manager.baseinfo.goodsinfo.TGoodsInfo;
import com.brivitro.pdaunity.component.db.manager.baseinfo.newuserinfo.NewUserInfoTable;
import com.brivitro.pdaunity.component.db.manager.scan.upload.pool.TUploadPool;
import com.brivitro.pdaunity.component.scanui.v1.base.input.edit.common.ScanInputEdit;
import com.brivitro.pdaunity.component.scanui.v1.base.input.select.ScanInputSelect;
import com.brivitro.pdaunity.component.scanui.v1.base.tools.ScanTools;
import com.brivitro.pdaunity.component.scanui.v1.common.ScanControllerV1;

public class HuaQiangAcceptExpressWeighScanContract {

    interface View extends MvpView {

        ScanControllerV1.ItemUpdate<ScanInputEdit> getItemBillCode();

        ScanControllerV1.ItemUpdate<ScanTools> getItemScanTools();

        ScanControllerV1.ItemUpdate<ScanInputSelect> getItemClassesInfo();

        ScanControllerV1.ItemUpdate<ScanInputSelect> getItemItemType();

        ScanControllerV1.ItemUpdate<ScanInputEdit> getItemPickupUser();

        ScanControllerV1.ItemUpdate<ScanInputEdit> getItemWeight();

        ScanControllerV1 getScanControllerV1();

        double getMiniWeightFromPresenter();

        int getFunctionType();

        void completeEnd();
    }

    interface Presenter extends MvpPresenter<HuaQiangAcceptExpressWeighScanContract.View> {

        NewUserInfoTable getUserInfoTable();

        TClassesInfo initClassesList();

        TGoodsInfo initItemTypeList();

        /**
         * Selection handlers take the chosen index together with the select row to update.
         */
        void selectClasses(int positon, ScanInputSelect scanInput);

        void selectItemType(int positon, ScanInputSelect scanInput);

        /**
         * Weight input is passed in two parts: its source as a string and the original numeric
         * weight.
         */
        void setWeightSource(String str);

        void setOriginalWeight(double weight);

        void onComplete();

        /**
         * Takes two int codes and the selected upload pool record, and returns a boolean result to
         * the caller.
         */
        boolean onItemLongClick(int type, int elementType, TUploadPool selectInfo);
    }
}
