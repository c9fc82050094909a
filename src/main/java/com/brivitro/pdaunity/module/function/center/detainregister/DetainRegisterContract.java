/*
 * Declares both sides of the detain-registration screen. The view receives site results, errors,
 * toasts and refresh requests. The presenter checks destination sites, maps picker indices to
 * DetainType values and submits a registration. The int index passed with a site code is handed
 * back unchanged to setDestinationSiteValue.
 */
package com.brivitro.pdaunity.module.function.center.detainregister;

import com.brivitro.mvp.core.MvpPresenter;
import com.brivitro.mvp.core.MvpView;
import com.brivitro.pdaunity.component.db.manager.baseinfo.siteinfo.TSiteInfo;
import com.brivitro.pdaunity.component.enums.DetainType;
import com.brivitro.pdaunity.component.http.rpto.pdasys.DetainRegisterRPTO;
import com.brivitro.pdaunity.component.scanui.v1.common.ScanControllerV1;

public class DetainRegisterContract {
    interface View extends MvpView {

        void setDestinationSiteValue(TSiteInfo siteInfo, int i);

        void clearDestinationSite();

        void setScanError(String err);

        void showUploadFailedDailog(String message);

        void showToast(String err);

        void refresh();

        ScanControllerV1 getController();
    }

    interface Presenter extends MvpPresenter<View> {

        void initDetainTypeList();

        void destinationSiteComplete(String id, int i);

        /**
         * initDetainTypeList must run first; i indexes DetainType.values() order.
         */
        DetainType getDetainType(int i);

        String[] getItemTypeNames();

        /**
         * path is the image to upload; in the presenter the image goes up before the record that
         * carries its URL.
         */
        void commit(String path, DetainRegisterRPTO.RegisterData registerData, String directionCode);
    }
}
