/*
 * Defines the MVP contract for the accept-and-weigh scan screen. View gives the presenter the scan
 * controller and a typed handle for each input item (tools, bill code, weight, class, item type,
 * destination, pickup user), so the presenter can read and refresh those fields. View also reports
 * the function type and the minimum weight, and signals when completion finishes. Presenter loads
 * the item-type and class base data and takes the weight source and original weight. It handles
 * selection, long-click and completion events.
 */
package com.brivitro.pdaunity.module.function.site.acceptweigh.scan;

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

public class AcceptExpressWeighScanContract {
    interface View extends MvpView{
        ScanControllerV1 getScanControllerV1();
        /**
         * Each ItemUpdate handle wraps one concrete scan widget type, so callers get a
         * ScanInputEdit, ScanInputSelect or ScanTools directly.
         */
        ScanControllerV1.ItemUpdate<ScanTools> getItemScanTools();
        ScanControllerV1.ItemUpdate<ScanInputEdit> getItemBillCode();
        ScanControllerV1.ItemUpdate<ScanInputEdit> getItemWeight();
        ScanControllerV1.ItemUpdate<ScanInputSelect> getItemClassesInfo();
        ScanControllerV1.ItemUpdate<ScanInputSelect> getItemItemType();
        ScanControllerV1.ItemUpdate<ScanInputEdit> getItemDestination();

        ScanControllerV1.ItemUpdate<ScanInputEdit> getItemPickupUser();
        double getMiniWeightFromPresenter();
        int getFunctionType();
        /**
         * Called on the view after the presenter's onComplete work, to close out the screen side.
         */
        void completeEnd();
    }

    interface Presenter extends MvpPresenter<View> {
        TGoodsInfo initItemTypeList();
        TClassesInfo initClassesList();
        void onComplete();
        NewUserInfoTable getUserInfoTable();
        void setWeightSource(String weightScource);
        void setOriginalWeight(double originalWeight);
        /**
         * groupPosition, together with the select widget passed in, tells the presenter which
         * row's selection to update.
         */
        void selectClasses(int groupPosition, ScanInputSelect itemClass);
        void selectItemType(int groupPosition, ScanInputSelect itemType);
        /**
         * The long-clicked record arrives as the TUploadPool row, along with its group and view
         * positions.
         */
        boolean onItemLongClick(int groupPosition, int viewPosition, TUploadPool uploadPool);
    }
}
