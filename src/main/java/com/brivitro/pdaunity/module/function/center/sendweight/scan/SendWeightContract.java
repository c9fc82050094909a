/*
 * Declares the view and presenter contract for send-weight scanning. The presenter receives each
 * completed input (next site, bill, car hand, car sign, RFID) together with a maxCount limit. It
 * reads screen state back through view getters such as getWeightValue, getPackageCode and
 * getRfidCode. It answers by setting result text, moving focus, clearing fields, incrementing the
 * scan count and adding upload records. It also raises dialogs for a new package or RFID, a zero
 * or invalid weight, and a car sign that was already used.
 */
package com.brivitro.pdaunity.module.function.center.sendweight.scan;

import com.brivitro.mvp.core.MvpPresenter;
import com.brivitro.mvp.core.MvpView;
import com.brivitro.pdaunity.component.db.manager.baseinfo.classedinfo.TClassesInfo;
import com.brivitro.pdaunity.component.db.manager.baseinfo.siteinfo.TSiteInfo;
import com.brivitro.pdaunity.component.db.manager.baseinfo.trailerinfo.TTrailerInfo;
import com.brivitro.pdaunity.component.db.manager.scan.upload.pool.TUploadPool;
import com.brivitro.pdaunity.component.scanui.v1.common.ScanControllerV1;

/**
 * 发件称重契约类
 */
public class SendWeightContract {

    /**
     * Screen side of the contract. Besides display callbacks it offers reads: getWeightValue
     * returns the weight as a String, while the presenter's setOriginalWeight takes a double, so
     * the two paths carry the weight in different types. showPackageCount returns an int, so it is
     * a query rather than a void display call. Duplicate handling spans both sides: the presenter
     * has checkPackageRepeat and checkRFIDRepeat, and the view has isCreatePackage, isCreateRFID
     * and the matching new-package and new-RFID dialogs.
     */
    interface View extends MvpView {

        /**
         * 重量数值
         *
         * @return 重量
         */
        String getWeightValue();

        /**
         * 获取功能类型
         *
         * @return 功能类型
         */
        int getFunctionType();

        /**
         * 清除单号
         */
        void clearBill();

        /**
         * 清除扫描车单号信息
         */
        void clearCarHand();

        /**
         * 清除车签号
         */
        void cleanCarSign();

        /**
         * 清除包袋号
         */
        void cleanPackageCode();

        /**
         * 清除单号下一站显示
         */
        void clearNextSiteName();

        /**
         * 获取自动扫描控制器
         *
         * @return 自动扫码控制器
         */
        ScanControllerV1 getController();

        /**
         * 设置下一站信息
         *
         * @param nextSiteInfo 下一站编号信息
         */
        void setNextSiteInfo(TSiteInfo nextSiteInfo);

        /**
         * 设置单号输入焦点
         */
        void setBillFocus();

        /**
         * 设置车签号输入焦点
         */
        void setCarSignFocus();

        /**
         * 设置车单号输入焦点
         */
        void setCarHandFocus();

        /**
         * 设置车单是否显示
         */
        void setCarHandShow(boolean enable);

        /**
         * 下一站完成后切换焦点
         */
        void setNextSiteNextFocus();

        /**
         * 增加扫描件数
         */
        void incrementCount();

        /**
         * 包袋号是否可用
         */
        boolean isPackageEnable();

        /**
         * 设置车签是否可选择
         */
        void setCarSignEnable(boolean enable);//是否车签能选择

        /**
         * 设置车单是否可选择
         */
        void setCarHandEnable(boolean enable);//是否车单能选择

        /**
         * 判断是否新建包袋
         *
         * @param code 包袋号
         */
        void isCreatePackage(String code);

        /**
         * 显示新包袋提示
         */
        void showNewPackageDialog(String code);

        /**
         * 显示重量不能为零提示
         */
        void showWeightNotZeroDialog();

        /**
         * 重量不正确
         */
        void showWeightOutDialog();

        /**
         * 判断是否新建RFID
         *
         * @param title RFID编号
         */
        void isCreateRFID(String title);

        /**
         * 未校验RFID结果
         */
        void notCheckRfidResult();

        /**
         * 获取包袋号
         *
         * @return 包袋号
         */
        public String getPackageCode();

        /**
         * 获取RFID编号
         *
         * @return RFID编号
         */
        String getRfidCode();

        /**
         * 获取包袋数量
         */
        int showPackageCount();

        /**
         * 设置包袋结果信息
         */
        void setPackageReult(String msg, String result);

        /**
         * 设置RFID结果信息
         */
        void setRfidResult(String result);

        /**
         * 显示扫描错误信息
         */
        void showScanError(String message);

        /**
         * 设置车签号结果
         */
        void setCarSignResult(String carSign);

        /**
         * 设置单号结果
         */
        void setBillResult(String bill);

        /**
         * 车单号
         */
        void setCarHandResult(TTrailerInfo trailerInfo);

        /**
         * 显示已经重复
         */
        void showScanRepeat();

        /**
         * 显示新RFID提示
         */
        void showNewRFIDDialog(String rfidCode);

        /**
         * 添加扫描记录
         */
        void add(TUploadPool data);

        /**
         * Success counterpart to showScanError and showScanRepeat. It takes no message.
         */
        void showScanSuccess();

        /**
         * 用过车签
         */
        void showCarSignUseDialog(String carSign);
    }

    /**
     * Presenter side, bound to View through MvpPresenter<View>. The five completion methods each
     * take the entered code plus a maxCount int. getCreateCarHandCount returns a count for a given
     * car sign and car hand pair. There are two getClassesInfo overloads, one taking an int type,
     * and getClassesNames returns the shift names as an array. setCarHandEnable and
     * setCarSignEnable mirror view setters of the same names, but here setCarHandEnable's
     * parameter is named fixed.
     */
    interface Presenter extends MvpPresenter<View> {

        /**
         * 获取车单数量
         *
         * @return 获取车单数量
         */
        int getCreateCarHandCount(String carSign, String carHand);


        /**
         * 设置车单是否可选择
         */
        void setCarHandEnable(boolean fixed);

        /**
         * 设置包袋号是否可用
         */
        void setPackageCodeEnable(boolean enable);

        /**
         * 设置车签是否可用
         */
        void setCarSignEnable(boolean enable);

        /**
         * 下一站编号完成
         *
         * @param billCode 下一站编号
         */
        void nextSiteComplete(String billCode, int maxCount);

        /**
         * 添加数据
         */
        void addData();

        /**
         * 校验包袋号是否重复
         *
         * @param packageCode 包袋号
         */
        void checkPackageRepeat(String packageCode);

        /**
         * 校验RFID是否重复
         *
         * @param rfidCode RFID编号
         */
        void checkRFIDRepeat(String rfidCode);

        /**
         * 单号完成
         *
         * @param billCode 单号
         */
        void billComplete(String billCode, int maxCount);

        /**
         * 车单号完成
         *
         * @param carHand 车单
         */
        void carHandComplete(String carHand, int maxCount);

        /**
         * 车签号完成
         *
         * @param carSign 车签号
         */
        void carSignComplete(String carSign, int maxCount);

        /**
         * RFID完成
         *
         * @param rfidCode RFID编号
         */
        void rfidComplete(String rfidCode, int maxCount);

        /**
         * 加载默认数据
         */
        void loadDefaultData();

        /**
         * 完成按钮
         */
        void onComplete();


        /**
         * 获取当前班次
         *
         * @return 班次
         */
        public TClassesInfo getClassesInfo();


        /**
         * 获取当前班次
         *
         * @return 班次
         */
        TClassesInfo getClassesInfo(int type);

        /**
         * 获取班次名称
         *
         * @return 班次名称
         */
        String[] getClassesNames();

        /**
         * 传递重量给presenter
         */
        void setOriginalWeight(double originalWeight);
    }
}
