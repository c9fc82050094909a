package com.brivitro.pdaunity.module.function.site.contractaccept.scan;

import com.brivitro.mvp.core.MvpPresenter;
import com.brivitro.mvp.core.MvpView;
import com.brivitro.pdaunity.component.db.manager.baseinfo.newuserinfo.TNewUserInfo;
import com.brivitro.pdaunity.component.db.manager.scan.upload.pool.TUploadPool;
import com.brivitro.pdaunity.component.scanui.v1.common.ScanControllerV1;
import com.brivitro.pdaunity.component.upload.base.task.TaskModel;

/**
 * <p>
 * 协约收件接口
 */
public class ContractAcceptScanContract {

    /**
     * Both completion calls take the sub-function type, so one presenter serves every sub-function
     * of the scan screen.
     */
    interface Presenter extends MvpPresenter<View> {

        /**
         * 运单号录入完成，逻辑处理
         *
         * @param billCode     运单号
         * @param functionType 子功能
         */
        void billComplete(String billCode, int functionType);

        /**
         * 用户信息码录入完成，逻辑处理
         *
         * @param userInfoCode 用户信息码
         * @param functionType 子功能
         */
        void userComplete(String userInfoCode, int functionType);

        /**
         * 完成处理
         */
        void onComplete();
    }

    /**
     * Scan outcomes are reported through three separate calls: success, repeat and error with a
     * message. Bill code and user info are cleared independently.
     */
    interface View extends MvpView {

        /**
         * 获取控制器对象
         */
        ScanControllerV1 getController();

        /**
         * 获取当前功能类型
         */
        int getFunctionType();

        /**
         * 创建当前的收件记录对象
         */
        TUploadPool createScanRecord();

        /**
         * 设置运单号结果
         *
         * @param billCode 运单号
         */
        void setBillCodeResult(String billCode);

        /**
         * 清除运单号
         */
        void clearBillCode();

        /**
         * 将用户信息展示到界面上
         *
         * @param tUserInfo 用户信息
         */
        void setUserInfo(TNewUserInfo tUserInfo);

        /**
         * 清除用户信息
         */
        void clearUserInfo();

        /**
         * 扫描成功
         */
        void setScanSuccess();

        /**
         * 重复扫描
         */
        void setScanRepeat();

        /**
         * 扫描错误
         *
         * @param message 错误信息
         */
        void setScanError(String message);

        /**
         * 创建收件记录
         *
         * @param userInfo task
         */
        void createRecord(TaskModel userInfo);

        /**
         * 收件完成
         */
        void completeEnd();
    }
}
