/*
 * Declares the view and presenter roles for the test scan screen in the MVP pattern. The presenter
 * takes scanned input (package, bill, next-station, car-head, car-plate and RFID codes), checks it
 * and builds send-scan records from a TaskModel. The view answers with field updates, clears,
 * enable checks and dialogs. Several check methods also take an int flag that the presenter
 * receives together with the code.
 */
package com.brivitro.pdaunity.module.setting.devtools.test;

import com.brivitro.mvp.core.MvpPresenter;
import com.brivitro.mvp.core.MvpView;
import com.brivitro.pdaunity.component.db.manager.baseinfo.classedinfo.TClassesInfo;
import com.brivitro.pdaunity.component.db.manager.baseinfo.positioninfo.TPositionInfo;
import com.brivitro.pdaunity.component.db.manager.baseinfo.siteinfo.TSiteInfo;
import com.brivitro.pdaunity.component.db.manager.baseinfo.trailerinfo.TTrailerInfo;
import com.brivitro.pdaunity.component.db.manager.scan.upload.pool.TUploadPool;
import com.brivitro.pdaunity.component.scanui.v1.common.ScanControllerV1;
import com.brivitro.pdaunity.component.upload.base.task.TaskModel;

import java.util.List;

public class TestScanContract {

    /**
     * Declared without a modifier, so only types in this package can implement or reference it.
     */
    interface View extends MvpView {

        /**
         * 获取扫描控制器
         */
        ScanControllerV1 getController();

        /**
         * 快速扫描中：加载数据
         */
        void updateScanToools();

        /**
         * 快速扫描中：清空运单号，为下次扫描做准备
         */
        void clearBillCode();

        /**
         * 快速扫描中：清空运单号结果，为下次扫描做准备
         */
        void clearBillResult();

        /**
         * 快速扫描中：更新运单
         *
         * @param billCode 运单号
         */
        void updateBillCode(String billCode);

        /**
         * 快速扫描中：清空下一站，为下次扫描做准备
         */
        void clearNextSite();

        /**
         * 快速扫描中：更新下一站，若传入参数不为null则填充内容，否则置空
         *
         * @param siteInfo 站点信息
         */
        void updateNextSite(TSiteInfo siteInfo, int info);

        /**
         * 快速扫描中：车头车牌发生变化
         *
         * @param changeCarHand 车头
         * @param changeCarSign 车牌
         * @param enableEx      是否有交接单号
         */
        void showCarHandChangeDailog(String changeCarHand, String changeCarSign, boolean enableEx);

        /**
         * 快速扫描中：返回车头是否可用
         */
        boolean carHandEnable();

        /**
         * 快速扫描中：设置车牌识别结果
         *
         * @param carSign 车牌
         * @param result  扫描结果类型
         */
        void setCarSignResult(String carSign, int result);

        /**
         * 快速扫描中：车牌是否可用
         */
        boolean carSignEnable();

        /**
         * 清空车头车牌
         */
        void clearCarHand();

        /**
         * 清空rfid
         */
        void clearRfidCode();

        /**
         * 快速扫描中：更新车头车牌
         *
         * @param carsInfo 车头车牌
         */
        void updateCarHand(TTrailerInfo carsInfo, int result);

        /**
         * 使用失败提示框
         */
        void showFailDialog(String content);

        /**
         * 快速扫描中：更新包数量并返回
         */
        int updatePackageCount();

        /**
         * 快速扫描中：建单扫描号码是否有效（是否赋值）
         */
        boolean packageCodeEnable();

        /**
         * 快速扫描中，运单号不正确，下次还在发
         */
        void showWrongSendDialog(String code, boolean billCode, TaskModel taskModel);

        /**
         * Like showWrongSendDialog, but for package codes, with a boolean flag placed last instead
         * of a bill-code flag.
         */
        void showPackageWrongSendDialog(String code, TaskModel taskModel, boolean mb);

        /**
         * The view receives the raw scanned code; how it is validated is left to the implementing
         * view.
         */
        void checkPackage(String code);

        void checkIsNewPackage(String code);

        /**
         * The RFID counterpart of checkIsNewPackage, taking the code read from the tag.
         */
        void checkIsNewRFIDPackage(String code);

        /**
         * A query, unlike the void update methods around it, so the presenter can branch on the
         * view's current RFID state.
         */
        boolean rfidCodeShow();

        /**
         * 快速扫描中，箱号 是否重复
         */
        void showForceTipDialog(String code);

        /**
         * 快速扫描中：车牌占用提示，是否继续使用
         */
        void showCarSignUseDialog(String useCarHand);

        /**
         * Takes a plain message, which lets the presenter report scan errors without choosing a
         * dialog itself.
         */
        void setScanError(String message);

        void incrementCount();
    }

    /**
     * Bound to the View above through MvpPresenter's type parameter, so an implementation talks to
     * the view only through that interface.
     */
    interface Presenter extends MvpPresenter<View> {

        void loadDefaultData();

        void updatePackageCode(String packageCode);

        /**
         * The second argument is the same int flag passed to checkNextStation, checkCarHand and
         * checkCarSign, so each scanned field is checked under the same setting.
         */
        void checkBillCode(String billCode, int nextSiteQuick);

        void checkNextStation(String nextStationCode, int nextSiteQuick);

        void onComplete(int type);

        void setRFIDCode(String rfidCode);

        /**
         * Builds a package send record from the given TaskModel; createSendExpressScanRecord does
         * the same for express items.
         */
        void createSendPackageScanRecord(TaskModel taskModel);

        /**
         * Unlike the void checks, returns a TUploadPool looked up from the given trailer info, so
         * the caller gets the record directly instead of through a view callback.
         */
        TUploadPool queryRepeat(TTrailerInfo record);

        void checkPackageRepeat(String code);

        void createSendExpressScanRecord(TaskModel taskModel);

        /**
         * Returns a boolean, so the caller can tell whether the car-head change was applied before
         * it goes on.
         */
        boolean editChangeCarHand(String changeCarHand, TTrailerInfo assetsInfo, int nextSiteQuick);

        void setJobCounts(int number);

        void checkCarHand(String carHand, int nextSiteQuick);

        void checkCarSign(String carSign, int nextSiteQuick);

        void updateTrailerInfo(TTrailerInfo assetsInfo);

        void updateCarSign(String carSign);

        /**
         * Overloaded below with an int position form; this no-argument form takes no index from
         * the caller.
         */
        TPositionInfo getPositionInfo();

        String[] getPositionNames();

        TClassesInfo getClassesInfo();

        String[] getClassesNames();

        /**
         * Index-based form that callers use when they hold a position, such as one chosen from
         * getPositionNames.
         */
        TPositionInfo getPositionInfo(int position);

        TClassesInfo getClassesInfo(int position);

        /**
         * Returns a list of the same TPositionInfo type that the position getters return.
         */
        List<TPositionInfo> getSendJobTypeList();
    }
}
