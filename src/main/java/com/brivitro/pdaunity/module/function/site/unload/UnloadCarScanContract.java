/*
 * The MVP contract between the unload-car scan screen and its presenter. The presenter receives
 * finished input through its Complete methods, each given the entered text and an int input type.
 * It answers through the view's show, set, clear and focus calls. Scanned TUploadPool records are
 * grouped for display by the key the view supplies and shown as MergeItems through add, update and
 * incrementCount.
 */
package com.brivitro.pdaunity.module.function.site.unload;

import com.brivitro.mvp.core.MvpPresenter;
import com.brivitro.mvp.core.MvpView;
import com.brivitro.pdaunity.component.db.manager.baseinfo.areacode.TAreaCodeInfo;
import com.brivitro.pdaunity.component.db.manager.scan.upload.pool.TUploadPool;
import com.brivitro.pdaunity.component.scanui.v1.mergedisplay.MergeDisplayScanControllerV1;
import com.brivitro.pdaunity.component.scanui.v1.mergedisplay.MergeItem;

public class UnloadCarScanContract {

    /**
     * Implemented by the scan screen and called by the presenter.
     */
    interface View extends MvpView {

        /**
         * Together with isCarSignShow, this lets the presenter ask which optional inputs are
         * currently visible.
         */
        boolean isAreaCodeShow();

        void showAreaCodeResult(TAreaCodeInfo areaCodeInfo);

        void clearAreaCode();

        boolean isCarSignShow();

        /**
         * setCarSignResult fills the car-sign field, while showCarSignUseDialog asks the user
         * about the same value in a dialog.
         */
        void setCarSignResult(String packageCarSign);

        void showCarSignUseDialog(String packageCarSign);

        void setCarSignFocus();

        /**
         * 清除车牌号
         */
        void clearCarCode();

        /**
         * 车牌号相关
         */
        void setCarCodeFocus();

        /**
         * 展示车牌号
         */
        void showCarCodeResult(String arg, Boolean exists);

        /**
         * 扫描间隔时间
         */
        void setMaxVolume(String scanDeviation);

        /**
         * 设置扫描间隔焦点
         */
        void setMaxVolumeFocus();

        /**
         * 展示扫描成功
         */
        void showScanSuccess();

        /**
         * 展示重复扫描
         */
        void showScanRepeat();

        /**
         * 获得分组的key
         */
        String getGroupKey(TUploadPool item);

        /**
         * 获得控制器
         */
        MergeDisplayScanControllerV1 getController();

        /**
         * 添加
         */
        void add(MergeItem mergeItem);

        /**
         * 增长数量
         */
        void incrementCount();

        /**
         * 添加记录成功
         */
        void addRecordSuccess();

        /**
         * 更新
         */
        void update(MergeItem mergeItem, int position, int count);

        /**
         * 展示扫描错误
         */
        void showScanError(String tip);

        /**
         * 展示剩余数
         */
        void showRemain(String tip);

        /**
         * 获得功能类型
         */
        int getFunctionType();

        /**
         * 选择线路类型
         */
        void choiceLineType();

        /**
         * showMaxVolume and dismissMaxVolume form a pair around the max-volume input that
         * setMaxVolume and setMaxVolumeFocus act on.
         */
        void showMaxVolume();

        void dismissMaxVolume();
    }

    /**
     * Receives completed input from the view and holds the flags the view sets on it.
     */
    interface Presenter extends MvpPresenter<View> {

        /**
         * areaCodeComplete, carSignComplete, carCodeComplete and remainComplete each take the raw
         * text and an int saying how it was entered.
         */
        void areaCodeComplete(String value, int inputType);

        void carSignComplete(String arg, int type);

        void carCodeComplete(String arg, int type);

        /**
         * Returns the car-type choices as a String array.
         */
        String[] getCarType();

        void remainComplete(String remain, int type);

        /**
         * setNeedCheckCarType, setNeedInnerSchedule and setPeopleClickBranch change presenter
         * state rather than triggering work directly.
         */
        void setNeedCheckCarType(boolean isNeedCheckCarType);

        void setNeedInnerSchedule(boolean isNeedInnerSchedule);

        void setPeopleClickBranch(boolean flag);

        /**
         * Returns a boolean for the given record.
         */
        boolean delete(TUploadPool item);

        void onComplete();

        /**
         * Takes a type, an id and the MergeItem being finished.
         */
        void unloadFinish(int type, int id, MergeItem scanUnload);

        void bindSuccess();
    }
}
