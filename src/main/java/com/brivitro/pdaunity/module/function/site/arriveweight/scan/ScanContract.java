/*
 * MVP contract for the arrive-weigh scan page: the Presenter receives input from the view, and the
 * View exposes callbacks the presenter drives. Destination, last site, car sign and bill code each
 * have a Complete method taking the raw input and an int source, and billCodeComplete also takes
 * fromHistory. The View answers with matching set…Info or set…Result, clear… and set…NextFocus
 * callbacks, and weight follows the same pattern on the View side. Volume-weight dimensions pass
 * through setVolumeWeight and complete, while createRecord sits beside the View's add, which
 * accepts a TUploadPool, and updateScanCount.
 */
package com.brivitro.pdaunity.module.function.site.arriveweight.scan;

import com.brivitro.mvp.core.MvpPresenter;
import com.brivitro.mvp.core.MvpView;
import com.brivitro.pdaunity.component.db.manager.baseinfo.classedinfo.TClassesInfo;
import com.brivitro.pdaunity.component.db.manager.baseinfo.goodsinfo.TGoodsInfo;
import com.brivitro.pdaunity.component.db.manager.baseinfo.siteinfo.TSiteInfo;
import com.brivitro.pdaunity.component.db.manager.scan.upload.pool.TUploadPool;
import com.brivitro.pdaunity.component.scanui.v1.common.ScanControllerV1;

/**
 * Holder only: both nested interfaces have no access modifier, so they are package-private and
 * only classes in this scan package can implement or use them.
 */
public class ScanContract {
    /**
     * getController and getFunctionType let the presenter reach the view's ScanControllerV1 and
     * function type; getWeightValue returns the weight as a String, while setWeightResult takes a
     * Double.
     */
    interface View extends MvpView {

        /**
         * 显示抛重对话框
         *
         * @param value
         */
        void showVolumeWeight(String value);

        /**
         * 清除抛重数据
         */
        void cleanVolumeWeight();

        /**
         * 更新扫描数量
         *
         * @param count
         */
        void updateScanCount(int count);

        /**
         * 显示扫描错误
         *
         * @param error
         */
        void showScanError(String error);

        /**
         * 显示扫描成功
         */
        void showScanSuccess();

        /**
         * 显示开单中
         */
        void showScanStarBill();

        /**
         * 显示重量不为零对话框
         */
        void showWeightNotZeroDialog();

        /**
         * 显示重量超出阈值对话框
         */
        void showWeightOutDialog();

        /**
         * 添加记录
         *
         * @param pool
         */
        void add(TUploadPool pool);

        /**
         * 跳转到下一个焦点
         */
        void setDestinationNextFocus();

        /**
         * 设置目的地信息
         *
         * @param info
         */
        void setDestinationInfo(TSiteInfo info);

        /**
         * 清除目的地名称
         */
        void clearDestinationName();

        /**
         * 跳转到下一个焦点
         */
        void setLastSiteNextFocus();

        /**
         * 设置上个站点信息
         *
         * @param info
         */
        void setLastSiteInfo(TSiteInfo info);

        /**
         * 清除上个站点名称
         */
        void clearLastSiteName();

        /**
         * 跳转到下一个焦点
         */
        void setCarSignNextFocus();

        /**
         * 设置车签结果
         *
         * @param value
         */
        void setCarSignResult(String value);

        /**
         * 设置单号结果
         */
        void setBillCodeResult(String billCode);

        /**
         * 清除单号
         */
        void clearBillCodeValue();

        /**
         * 跳转到下一个焦点
         */
        void setWeightNextFocus();

        /**
         * 设置称重结果
         *
         * @param weight
         */
        void setWeightResult(Double weight);

        /**
         * 清除称重重量
         */
        void clearWeightValue();

        /**
         * 获取称重重量
         *
         * @return
         */
        String getWeightValue();

        /**
         * 获取控制器
         *
         * @return
         */
        ScanControllerV1 getController();

        /**
         * 获取功能类型
         *
         * @return
         */
        int getFunctionType();
    }

    /**
     * Bound to the View above through MvpPresenter<View>.
     */
    interface Presenter extends MvpPresenter<View> {
        /**
         * 获取默认到件班次
         *
         * @return
         */
        TClassesInfo getClassesInfo();

        /**
         * Position-based overload; the no-argument form above returns the default entry.
         */
        TClassesInfo getClassesInfo(int default_position);

        TGoodsInfo getItemType();

        /**
         * Position-based counterpart of getItemType(); both forms return TGoodsInfo.
         */
        TGoodsInfo getItemType(int default_position);

        /**
         * 加载默认数据
         */
        void loadDefaultData();

        /**
         * Names come back as String arrays, beside the int-position overloads of getItemType and
         * getClassesInfo.
         */
        String[] getItemTypeNames();

        String[] getClassesNames();

        /**
         * 更新目的地校验开关
         */
        void updateDestinationEnable(boolean select);

        /**
         * 查询上个站点
         *
         * @param input
         * @return
         */
        TSiteInfo queryLastSite(String input);

        /**
         * 设置原始重量，用于校验是否称重
         */
        void setOriginalWeight(double originalWeight);

        /**
         * 设置抛重尺寸
         *
         * @param length
         * @param width
         * @param height
         * @return
         */
        boolean setVolumeWeight(Integer length, Integer width, Integer height);

        /**
         * Returns a boxed Integer, matching the setVolumeWeight parameters, so a null value must
         * be handled before unboxing to int; the same holds for getWidth and getHeight.
         */
        Integer getLength();

        Integer getWidth();

        Integer getHeight();

        /**
         * 抛重完成
         */
        void complete();

        /**
         * 目的地扫描完成
         *
         * @param input
         */
        void destinationComplete(String input, int source);

        /**
         * 上个站点扫描完成
         *
         * @param input
         */
        void lastSiteComplete(String input, int source);

        /**
         * 车签完成
         *
         * @param input
         */
        void carSignComplete(String input, int source);

        /**
         * 单号完成
         *
         * @param input
         */
        void billCodeComplete(String input, int source, boolean fromHistory);

        /**
         * 创建记录
         */
        void createRecord();
    }
}
