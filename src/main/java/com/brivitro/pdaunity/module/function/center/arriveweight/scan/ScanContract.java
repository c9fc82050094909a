/*
 * MVP contract for the arrive-and-weigh scan page. View lists the UI actions the presenter can
 * trigger on the screen, such as setting field values, moving focus, and showing results, dialogs
 * and counts. Presenter lists the lookups and completion callbacks the screen calls as each field
 * is scanned or entered.
 */
package com.brivitro.pdaunity.module.function.center.arriveweight.scan;

import com.brivitro.mvp.core.MvpPresenter;
import com.brivitro.mvp.core.MvpView;
import com.brivitro.pdaunity.component.db.manager.baseinfo.classedinfo.TClassesInfo;
import com.brivitro.pdaunity.component.db.manager.baseinfo.goodsinfo.TGoodsInfo;
import com.brivitro.pdaunity.component.db.manager.baseinfo.positioninfo.TPositionInfo;
import com.brivitro.pdaunity.component.db.manager.baseinfo.siteinfo.TSiteInfo;
import com.brivitro.pdaunity.component.db.manager.scan.upload.pool.TUploadPool;
import com.brivitro.pdaunity.component.scanui.v1.common.ScanControllerV1;

import java.util.List;

public class ScanContract {
    /**
     * Nested interfaces are implicitly static and, with no access modifier, package-private, so
     * only classes in this scan package can implement or refer to them.
     */
    interface View extends MvpView {

        ScanControllerV1 getController();

        int getFunctionType();

        void clearBillCodeValue();

        void setCarSignNextFocus();

        void clearDestinationName();

        void clearLastSiteName();

        void setCarSignResult(String carSign);

        void setDestinationNextFocus();

        void setLastSiteNextFocus();

        void setWeightNextFocus();

        void setDestinationInfo(TSiteInfo line);

        void setLastSiteInfo(TSiteInfo line);

        void setWeightResult(Double weight);

        void showScanSuccess();

        void showScanStarBill();

        void showScanError(String msg);

        void updateScanCount(int count);

        void setBillCodeResult(String billNum);

        String getWeightValue();

        void showWeightNotZeroDialog();

        void clearWeightValue();

        void clearJobItem();

        void add(TUploadPool pool);

        void showVolumeWeight(String volumeWeight);

        void cleanVolumeWeight();

        void showJobFailDialog(String msg);

        void showWeightOutDialog();
    }

    /**
     * Each field-completion method receives the scanned text plus the scan type, and
     * billCodeComplete also takes an isCarSign flag.
     */
    interface Presenter extends MvpPresenter<View> {

        TClassesInfo getClassesInfo();

        List<TPositionInfo> getSendJobTypesNamesList();

        void loadDefaultData();

        /**
         * Length, width and height are boxed Integers, so callers may pass null, and the boolean
         * result reports the outcome back to the caller.
         */
        boolean setVolumeWeight(Integer length, Integer width, Integer height);

        Integer getHeight();

        Integer getLength();

        Integer getWidth();

        void billCodeComplete(String code, int scanType, boolean isCarSign);

        void carSignComplete(String carSign, int scanType);

        TClassesInfo getClassesInfo(int idx);

        TGoodsInfo getItemType(int idx);

        String[] getClassesNames();

        String[] getItemTypeNames();

        void destinationComplete(String code, int scanType);

        void lastSiteComplete(String code, int scanType);

        String[] getJobTypesNames();

        void updateDestinationEnable(boolean enable);

        void createJobRecord();

        TPositionInfo getJobType(int idx);

        void createRecord();

        void resetJobCounts();

        TGoodsInfo getItemType();

        void setOriginalWeight(double v);

        TPositionInfo initJobTypeList();

        void complete();

        TSiteInfo queryLastSite(String code);

    }
}
