/*
 * Defines the MVP contract for the same-city pickup scan screen. View hands the presenter the scan
 * controller, the adapter and one ItemUpdate handle per input row: bill code, pickup user, item
 * type, classes, destination, weight and scan tools. Through these the presenter reads and
 * refreshes the rows. Presenter supplies goods, classes and user base data, reacts to list
 * selections and completion, and handles long clicks on upload-pool records.
 */
package com.brivitro.pdaunity.module.function.site.acceptsamecity.scan;

import com.brivitro.mvp.core.MvpPresenter;
import com.brivitro.mvp.core.MvpView;
import com.brivitro.pdaunity.component.db.manager.baseinfo.classedinfo.TClassesInfo;
import com.brivitro.pdaunity.component.db.manager.baseinfo.goodsinfo.TGoodsInfo;
import com.brivitro.pdaunity.component.db.manager.baseinfo.newuserinfo.NewUserInfoTable;
import com.brivitro.pdaunity.component.db.manager.scan.upload.pool.TUploadPool;
import com.brivitro.pdaunity.component.scanui.v1.base.ScanAdapter;
import com.brivitro.pdaunity.component.scanui.v1.base.input.edit.common.ScanInputEdit;
import com.brivitro.pdaunity.component.scanui.v1.base.input.select.ScanInputSelect;
import com.brivitro.pdaunity.component.scanui.v1.base.tools.ScanTools;
import com.brivitro.pdaunity.component.scanui.v1.common.ScanControllerV1;

public class AcceptSameCityContract {

    /**
     * Both nested interfaces have package access only, so only code in this scan package can
     * implement or refer to them.
     */
    interface View extends MvpView {

        int getFunctionType();

        ScanControllerV1.ItemUpdate<ScanInputEdit> getItemBillCode();

        ScanControllerV1.ItemUpdate<ScanInputEdit> getItemPickupUser();

        ScanControllerV1.ItemUpdate<ScanInputSelect> getItemItemType();

        ScanControllerV1.ItemUpdate<ScanInputSelect> getItemClassesInfo();

        ScanControllerV1.ItemUpdate<ScanInputEdit> getItemDestination();

        ScanControllerV1.ItemUpdate<ScanInputEdit> getItemWeight();

        ScanControllerV1.ItemUpdate<ScanTools> getItemScanTools();

        ScanControllerV1 getScanControllerV1();

        ScanAdapter getAdapter();

        void completeEnd();
    }

    /**
     * The presenter is typed to this contract's View, so it works only through the row handles and
     * callbacks declared above.
     */
    interface Presenter extends MvpPresenter<AcceptSameCityContract.View> {

        TGoodsInfo initItemTypeList();

        TClassesInfo initClassesList();

        NewUserInfoTable getUserInfoTable();

        void onComplete();

        void selectItemType(int position, ScanInputSelect itemSelect);

        void selectClasses(int position, ScanInputSelect itemSelect);

        boolean onItemLongClick(int position, int keyCode, TUploadPool uploadPool);
    }

}
