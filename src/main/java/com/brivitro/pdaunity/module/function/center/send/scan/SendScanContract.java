/*
 * Declares the send-scan screen's MVP contract as two package-private interfaces, so any
 * implementers must sit in this package. View covers what the UI shows or asks for: package, RFID
 * and car-sign checks, dialogs for car, bill and wrong-send failures, next-site and bill-code
 * display, counts and car-hand info. Presenter is bound to that View. It serves position and shift
 * lists and lookups, runs the package, car-sign, car-hand, bill-code and next-station checks,
 * reads and updates local trailer data, and creates scan records from a TaskModel. Many calls on
 * both sides carry an int resultCode.
 */
package com.brivitro.pdaunity.module.function.center.send.scan;

import com.brivitro.mvp.core.MvpPresenter;
import com.brivitro.mvp.core.MvpView;
import com.brivitro.pdaunity.component.db.manager.baseinfo.classedinfo.TClassesInfo;
import com.brivitro.pdaunity.component.db.manager.baseinfo.positioninfo.TPositionInfo;
import com.brivitro.pdaunity.component.db.manager.baseinfo.siteinfo.TSiteInfo;
import com.brivitro.pdaunity.component.db.manager.baseinfo.trailerinfo.TTrailerInfo;
import com.brivitro.pdaunity.component.db.manager.scan.upload.pool.TUploadPool;
import com.brivitro.pdaunity.component.scanui.v1.common.ScanControllerV1;
import com.brivitro.pdaunity.component.support.scan.check.PostCheckManager;
import com.brivitro.pdaunity.component.upload.base.task.TaskModel;

import java.util.List;

/**
 * Description: 发件扫描
 * <p>
 */

public class SendScanContract {

    /**
     * The UI side of the contract. Inside this file, the name View means this nested interface and
     * shadows android.view.View. Several of its methods take a resultCode, or a
     * PostCheckManager.Result together with a TaskModel, as their input.
     */
    interface View extends MvpView {

        /**
         * 获取Controller
         */
        ScanControllerV1 getController();

        /**
         * 检查包裹号是否为新包裹
         *
         * @param packageCode
         */
        void checkIsNewPackage(String packageCode);

        /**
         * 检查RFID包裹号是否为新包裹
         *
         * @param rfidCode
         */
        void checkIsNewRFIDPackage(String rfidCode);

        /**
         * 核验包裹
         */
        void checkPackage(String packageCode);


        /**
         * 包裹是否可用
         */
        boolean packageCodeEnable();

        /**
         * 车签是否可用
         */
        boolean carSignEnable();

        /**
         * 车头是否可用
         */
        boolean carHandEnable();

        /**
         * rfid是否显示
         */
        boolean rfidCodeShow();

        /**
         * 展示车牌使用弹框
         *
         * @param carSignCode
         */
        void showCarSignUseDialog(String carSignCode);

        /**
         * 车签处理
         */
        void setCarSignResult(String carSign, int resultCode);


        /**
         * 车头、干线、航空车次信息异常
         */
        void showCarProjectFailureDialog(String carNo, String handName, int resultCode);

        /**
         * 查询车辆信息失败弹框
         */
        void queryCarInfoFailureDialog(int resultCode);

        /**
         * 扫描异常
         */
        void setScanError(String error);

        /**
         * 弹框
         */
        void showFailDialog(String message);

        /**
         * 展示下一站结果
         */
        void updateNextSite(TSiteInfo destSiteInfo, int resultCode);

        /**
         * 清理下一站结果
         */
        void clearNextSite();

        /**
         * 更新单号
         */
        void updateBillCode(String billCode);

        /**
         * 清理单号
         */
        void clearBillCode();

        /**
         * 展示错发弹框
         */
        void showWrongSendDialog(PostCheckManager.Result result, TaskModel taskModel);

        /**
         * 展示包裹纠错信息
         */
        void showPackageWrongSendDialog(PostCheckManager.Result result, TaskModel taskModel);

        /**
         * 清理单号结果
         */
        void clearBillResult();

        /***
         * 更新包裹数
         */
        int updatePackageCount();

        /**
         * 清理Rfid
         */
        void clearRfidCode();

        /**
         * 更新扫描工具
         */
        void updateScanToools();

        /**
         * 清理车头信息
         */
        void clearCarHand();

        /**
         * 提示车头或车次变更, 是否需要更新
         */
        void showCarHandChangeDailog(String carNo, String carHand, boolean useDefaultConfig);

        /**
         * 更新车头信息
         *
         * @param trailerInfo
         * @param resultCode
         */
        void updateCarHand(TTrailerInfo trailerInfo, int resultCode);

        /**
         * Takes no arguments and returns nothing, unlike updatePackageCount, which returns an int.
         */
        void incrementCount();
    }

    /**
     * The presenter side, typed through MvpPresenter to the nested View above. Its check and query
     * methods take the scanned codes, often with an int resultCode. Showing the results is left to
     * the View methods, such as setCarSignResult, updateNextSite and updateCarHand.
     */
    interface Presenter extends MvpPresenter<View> {
        /**
         * 获取岗位名称数组
         */
        String[] getPositionNames();

        /**
         * 获取班次名称数组
         */
        String[] getClassesNames();

        /**
         * 岗位
         */
        TPositionInfo getPositionInfo();

        /**
         * Overload of getPositionInfo() that also takes an int package type.
         */
        TPositionInfo getPositionInfo(int pkgType);

        /**
         * 班次
         */
        TClassesInfo getClassesInfo();

        /**
         * Overload of getClassesInfo() that also takes an int package type, mirroring the position
         * lookup above it.
         */
        TClassesInfo getClassesInfo(int pkgType);

        /**
         * 获取子任务类型列表
         */
        List<TPositionInfo> getSendJobTypeList();

        /**
         * Stores a job count given as a plain int.
         */
        void setJobCounts(int number);

        /**
         * Sets the halfway flag from a boolean.
         */
        void setHalfway(boolean isHalfway);

        /**
         * 设置RFID码
         *
         * @param rfidCode
         */
        void setRFIDCode(String rfidCode);

        /**
         * 校验包裹重复
         */
        void checkPackageRepeat(String packageCode);

        /**
         * 校验车签
         *
         * @param carSign
         */
        void checkCarSign(String carSign, int resultCode);

        /**
         * 校验车头
         */
        void checkCarHand(String carSign, String packageCode, int resultCode);

        /**
         * 核验单号
         */
        void checkBillCode(String billCode, int resultCode);

        /**
         * 根据单号查询下一站
         *
         * @param billCode
         */
        void checkNextStation(String billCode, int resultCode);

        /**
         * 获取本地库车签信息
         *
         * @param carSign
         */
        void queryTrailerInfoLocal(String carSign, int resultCode);

        /**
         * 查询车头
         *
         * @param carSign
         * @param packageCode
         */
        void queryCarInfo(String carSign, String packageCode, int resultCode);

        /**
         * 查询车头、更新车头、更新本地车头
         *
         * @param carSign
         * @param packageCode
         */
        void queryAndUpdateTrailer(String carSign, String packageCode, int resultCode);


        /**
         * 本地库车签存在校验，车签和车头信息
         *
         * @param carSign
         * @param trailerInfo
         * @param resultCode
         */
        boolean editChangeCarHand(String carSign, TTrailerInfo trailerInfo, int resultCode);

        /**
         * 更新车头信息
         */
        void updateTrailerInfo(TTrailerInfo trailerInfo);


        /**
         * Takes the same kind of int resultCode that the check and query methods receive.
         */
        void onComplete(int resultCode);

        /**
         * 包裹更新
         */
        void updatePackageCode(String newPackageCode);

        /**
         * 更新车签
         */
        void updateCarSign(String carSign);

        /**
         * 创建包裹发件扫描记录
         */
        void createSendPackageScanRecord(TaskModel taskModel);

        /**
         * Sibling of createSendPackageScanRecord that takes the same TaskModel input to create the
         * express record.
         */
        void createSendExpressScanRecord(TaskModel taskModel);

        /**
         * 根据车签信息查询任务
         */
        TUploadPool queryRepeat(TTrailerInfo trailerInfo);

        /**
         * 加载默认配置
         */
        void loadDefaultData();
    }
}
