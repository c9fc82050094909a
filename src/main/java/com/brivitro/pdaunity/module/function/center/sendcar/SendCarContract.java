/*
 * Declares the view and presenter contract for the new send-car scan screen. The presenter is told
 * as each form input is finished and answers through the view by filling fields, moving focus,
 * clearing inputs or raising dialogs. Car lookup goes through queryCarInfo, and the view offers a
 * line-selection dialog plus separate dialogs for a missing car record, a wrong car type, a wrong
 * project and a failed query. The view also exposes the auto-scan controller and takes upload-pool
 * records to add to the scan list, with a repeated flag.
 */
package com.brivitro.pdaunity.module.function.center.sendcar;

import android.content.DialogInterface;

import com.brivitro.mvp.annotations.UseHandler;
import com.brivitro.mvp.core.MvpPresenter;
import com.brivitro.mvp.core.MvpView;
import com.brivitro.pdaunity.component.db.manager.baseinfo.siteinfo.TSiteInfo;
import com.brivitro.pdaunity.component.db.manager.scan.upload.pool.TUploadPool;
import com.brivitro.pdaunity.component.scanui.v1.common.ScanControllerV1;

/**
 * Acts only as a namespace. Both nested interfaces are package-private and implicitly static, so
 * only types in the sendcar package can implement or refer to them.
 */
public class SendCarContract {

    interface View extends MvpView {

        /**
         * 设置运力选择 获取焦点
         */
        void setSurplusVolumeFocus();

        /**
         * 清空车辆下拉列表数据
         */
        void cleanCarMount();

        /**
         * 清空分类输入
         */
        void cleanCarSign();

        /**
         * 清空本方出口输入
         */
        void cleanOriginSign();

        /**
         * 清除多余运力输入
         */
        void cleanSurplusVolume();

        /**
         * 清空线路编号输入框数据
         */
        void cleanLineCodeInput();

        /**
         * 清空车辆编号输入数据
         */
        void cleanCarCode();

        /**
         * 设置批次号是否显示
         */
        void setBatchNumberDisplay(boolean show);

        /**
         * 清空批次号输入
         */
        void cleanBatchNumber();

        /**
         * 显示车辆分类信息
         *
         * @param carSign 分类信息
         */
        void showCarSign(String carSign);

        /**
         * 显示本方出口信息
         *
         * @param originSign 出口信息
         */
        void showOriginSign(String originSign);

        /**
         * 显示发车信息
         */
        void showCarMount(String carMountCode, String carMountName);

        /**
         * 显示批次号
         */
        void showBatchNumber(String batchNumber);

        /**
         * 显示车辆编号
         **/
        void showCarCode(String transCode, String carCode);

        /**
         * 显示车线路编号
         **/
        @UseHandler
        void showLineCode(String lineCode);

        /**
         * 显示车最大运力值
         **/
        void setMaxVolume(String maxVolume);

        /**
         * 下一站站点信息
         **/
        void showNextSiteInfo(TSiteInfo siteInfo);

        /**
         * 本方出口车签变更提示
         **/
        void showOriginCarSignChangedDialog();

        /**
         * 本方出口与车签相同提示
         **/
        void showOriginSignEquleCarSignDialog();

        /**
         * 获取自动扫描控制器
         *
         * @return 自动扫码控制器
         */
        ScanControllerV1 getController();

        /**
         * 显示扫码失败
         *
         * @param message 显示内容
         */
        void showError(String message);

        /**
         * 显示错误信息
         **/
        void showError();

        /**
         * 显示成功信息
         **/
        void showSuccess();

        /**
         * 显示提示
         *
         * @param message 提示内容
         */
        void showToast(String message);

        /***
         * 没有车辆基础信息
         */
        void showNotCarCodeInfoDialog();

        /***
         * 加载车辆信息失败
         */
        void showLoadCarFailed(String message);

        /***
         *车辆类型异常
         */
        @UseHandler
        void showCarTypeExceptionDialog();

        /***
         *车辆发车项目错误
         */
        @UseHandler
        void showCarProjectFailureDialog();

        /***
         *车辆信息查询失败
         */
        @UseHandler
        void queryCarInfoFailureDialog();

        /**
         * 显示线路选择弹框
         **/
        @UseHandler
        void showCarLineSelectDialog(String[] lineCodes);

        /**
         * 设置线路删除按钮是否显示
         **/
        void setLineDelButton(Boolean isShow);

        /**
         * 显示多余运力
         **/
        void setSurplusVolume(String vol);

        /**
         * 添加扫描记录
         */
        void addScanRecordToList(TUploadPool data, boolean repeated);

        /**
         * 设置车辆编号输入焦点
         */
        void setCarCodeFocus();

        /**
         * 设置车辆信息是否显示
         */
        void setCarMountDisplay(boolean show);

        /**
         * 设置分类输入焦点
         */
        void setCarSignFocus();

        /**
         * 设置批次输入焦点
         */
        void setBatchNumberFocus();

        /**
         * 设置出口 焦点
         */
        void setOriginSignFocus();

        /**
         * 设置本方出口车签输入焦点
         */
        void setOriginCarSignFocus();

        /**
         * 设置本方出口能否选择
         */
        void setOriginSignEnable(boolean enable);

        /**
         * 添加提醒界面
         *
         * @param data     上传
         * @param listener 回调事件
         */
        void showNeedBindPosition(TUploadPool data, DialogInterface.OnClickListener listener);

    }

    /**
     * Presenter side, bound to View through MvpPresenter<View>. Each field-completion method takes
     * the entered value as a String. carCodeComplete takes both a transport code and a line code,
     * matching the two arguments of queryCarInfo, while carLineItemClick takes an int rather than
     * a code. canDoDelete returns a boolean for each upload record, so the presenter decides
     * whether a scanned entry may be deleted. setHandMode and the two midway setters change input
     * modes, and only setMidwayEnableAndChangeFocus also moves focus.
     */
    interface Presenter extends MvpPresenter<View> {

        /**
         * 发车完成
         */
        void complete();

        /**
         * 查询车辆信息
         */
        void queryCarInfo(String trCode, String lineCode);

        /**
         * 选择车辆线路项
         */
        void carLineItemClick(int line);

        /**
         * 根据车辆信息设置输入
         */
        void setInputByCarInfo(String carCode);

        /**
         * 车线路完成
         */
        void carCodeComplete(String transCode, String lineCode);

        /**
         * 车辆编号完成
         *
         * @param carMountCode 编号
         */
        void carMountComplete(String carMountCode);

        /**
         * 多余运力完成
         *
         * @param surplusVolume 运力
         */
        void surplusVolumeComplete(String surplusVolume);

        /**
         * 批次号完成
         *
         * @param carBatch 批次号
         */
        void batchNumberComplete(String carBatch);

        /**
         * 车辆分类完成
         *
         * @param carSign 分类
         */
        void carSignComplete(String carSign);

        /**
         * 本方出口
         *
         * @param originSign 本方出口
         */
        void originSignComplete(String originSign);

        /**
         * 下一站编号完成
         *
         * @param nextSiteCode 编号
         */
        void nextSiteComplete(String nextSiteCode);

        /**
         * 设置手动模式
         *
         * @param hand 是否手动
         */
        void setHandMode(boolean hand);

        /**
         * 设置是否启用中途
         *
         * @param enable 是否启用
         */
        void setMidwayEnable(boolean enable);

        /**
         * 设置是否启用中途并设置焦点
         *
         * @param enable 是否启用
         */
        void setMidwayEnableAndChangeFocus(boolean enable);

        /**
         * 绑定成功
         */
        void bindSuccess();

        /***
         * 选择车辆线路
         */
        void selectCarLine();

        /***
         * 是否允许删除
         */
        boolean canDoDelete(TUploadPool pair);

        /**
         * 清空车辆信息
         */
        void cleanCarInfo();

        /**
         * 清空车辆线路
         */
        void cleanCarLine();

        /**
         * 重置数据
         */
        void resetData();
    }
}
