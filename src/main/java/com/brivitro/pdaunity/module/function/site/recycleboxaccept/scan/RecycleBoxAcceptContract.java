/*
 * Pairs the recycle-box accept view and presenter in MVP style. The view hands out the scan
 * controller and typed update handles for each scan row: bill code, recycle box code, pickup user,
 * tools, weight, item type and classes. The presenter fills and handles the item type and classes
 * selectors, checks recycle-box codes, reacts to completion and to long clicks on upload pool
 * records, and records the weight source and original weight.
 */
package com.brivitro.pdaunity.module.function.site.recycleboxaccept.scan;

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

public class RecycleBoxAcceptContract {

    /**
     * Package-private, as is Presenter, so only classes in this package can implement or use them.
     */
    interface View extends MvpView {

        ScanControllerV1 getScanControllerV1();

        ScanControllerV1.ItemUpdate<ScanInputEdit> getItemBillCode();

        ScanControllerV1.ItemUpdate<ScanInputEdit> getItemRecycleBoxCode();

        ScanControllerV1.ItemUpdate<ScanInputEdit> getItemPickupUser();

        ScanControllerV1.ItemUpdate<ScanTools> getItemScanTools();

        ScanControllerV1.ItemUpdate<ScanInputEdit> getItemWeight();

        ScanControllerV1.ItemUpdate<ScanInputSelect> getItemItemType();

        ScanControllerV1.ItemUpdate<ScanInputSelect> getItemClassesInfo();

        void completeEnd();

        int getFunctionType();

        double getMiniWeightFromPresenter();
    }


    /**
     * Parameterised with this contract's View, so a presenter is bound to the view type declared
     * above.
     */
    interface Presenter extends MvpPresenter<View> {

        TGoodsInfo initItemTypeList();

        void selectItemType(int selectIndex, ScanInputSelect inputSelect);

        TClassesInfo initClassesList();

        void selectClasses(int selectIndex, ScanInputSelect inputSelect);

        void onComplete();

        boolean checkRecycleBox(String recycleBox);

        boolean onItemLongClick(int position, int viewId, TUploadPool poolItem);

        NewUserInfoTable getUserInfoTable();

        void setWeightSource(String weightSource);

        void setOriginalWeight(double originalWeight);
    }
}
