/*
 * Sets out the MVP contract for the arrive/send scan screen. Presenter covers lookups (shifts,
 * goods types, local IP) and the scan flow: weight check, car sign, bill code, package and site
 * steps, completion, resending and document package upload. View gives UI updates, dialogs and
 * getters for the values on screen. The presenter is bound to this View type through
 * MvpPresenter<View>, so it reads form state through the getters and reports results through the
 * update and show methods.
 */
package com.brivitro.pdaunity.module.function.center.arrivesend.scan;

import com.brivitro.mvp.core.MvpPresenter;
import com.brivitro.mvp.core.MvpView;
import com.brivitro.pdaunity.component.db.manager.baseinfo.classedinfo.TClassesInfo;
import com.brivitro.pdaunity.component.db.manager.baseinfo.goodsinfo.TGoodsInfo;
import com.brivitro.pdaunity.component.db.manager.baseinfo.positioninfo.TPositionInfo;
import com.brivitro.pdaunity.component.db.manager.baseinfo.siteinfo.TSiteInfo;
import com.brivitro.pdaunity.component.db.manager.scan.upload.pool.TUploadPool;
import com.brivitro.pdaunity.component.http.rpto.pdasys.LocalIPRPTO;
import com.brivitro.pdaunity.component.scanui.v1.common.ScanControllerV1;
import com.brivitro.pdaunity.component.sp.model.jobbind.FilePackageBindInfo;
import com.brivitro.pdaunity.component.support.scan.check.PostCheckManager;
import com.brivitro.pdaunity.component.upload.base.task.TaskModel;

import java.util.List;

public class ArriveSendScanContract {
    /**
     * Most step methods take an inputType next to the scanned value, so each step knows how the
     * value was entered.
     */
    interface Presenter extends MvpPresenter<View> {

        //加载默认数据
        void loadDefaultData();

        //获取班次名称
        String[] getClassesNames();

        //获取班次信息
        TClassesInfo getClassesInfo(int position);

        //获取当前班次信息
        TClassesInfo getClassesInfo();

        //创建记录
        void createRecord();

        //获取货物类型名称
        String[] getItemTypeNames();

        //获取货物类型
        TGoodsInfo getItemType(int position);

        //获取当前货物类型
        TGoodsInfo getItemType();

        //获取本地IP
        void getLocalIP();

        //设置初始重量
        void setOriginalWeight(double weight);

        //设置重量来源类型
        void setWeightSource(String sourceType);

        //创建岗位记录
        void createJobRecord();

        //条码是否包含中文
        boolean isContainChinese(String billCode);

        //重量检测
        void checkWeight(String weight, int inputType);

        //重置岗位计数
        void resetJobCounts(int count);

        //车签号完成扫描
        void carSignComplete(String carSign, int inputType);

        //条码完成扫描
        void billCodeComplete(String billCode, int inputType);

        //校验包袋号是否重复
        void checkPackageRepeat(String packageCode);

        //初始跳转流向站点完成
        void lastSiteComplete(String siteCode, int inputType);

        //下一站点完成扫描
        void nextSiteComplete(String siteCode, int inputType);

        //完成扫码
        void complete();

        //获取标签信息
        void queryMarkInfos(String siteCode);


        //继续发送
        void continueSend(TaskModel taskModel, TaskModel taskModelPackage, TUploadPool uploadPool, TUploadPool uploadPoolPackage);

        //发送文件包信息
        void uploadDocumentPackage(List<FilePackageBindInfo.WorkInfo> workInfos);
    }

    /**
     * Getters here let the presenter read current form state, such as weight, package code and
     * next site, instead of keeping its own copy.
     */
    interface View extends MvpView {
        //停靠岗位更新
        void updateJobItem(String subCode, TPositionInfo parentInfo, boolean canChange);

        //重置岗位项
        void resetJobItem();

        //车签号回调
        void setCarSignResult(String result);

        //条码回调
        void setBillCodeResult(String result);

        //流向更新
        void updateNextSite(String siteCode, String siteName);

        //设置流向下的件数
        void enableNextSite(int count);

        //记录信息
        void setNextSiteInfo(TSiteInfo siteInfo, int inputType);

        //设置初始流向下的件数
        void setLastSiteInfo(TSiteInfo siteInfo, int inputType);

        //设置流向下的件数
        void updateScanCount(int count);

        //流向清除
        void clearNextSiteName();

        //清除初始流向
        void clearLastSiteName();

        //清除大笔
        void clearBigPen();

        //清除重量
        void clearWeight(String code);

        //清除重量
        void clearItemWeightValue();

        //清除条码
        void clearBillCodeValue();

        //更新大笔信息
        void updateBigPen(String bigPen, String code);

        //包袋号信息显示与隐藏
        boolean isPackageShow();

        //获取功能码
        int getFunctionType();

        //校验包袋号
        void checkPackage(String code, String rfidCode);

        //获取biglist名称
        String getBigPen();

        /**
         * The package count is read and written through the View, so the number on screen is the
         * value the presenter works with.
         */
        int getPackageCount();

        void updatePackageCount(int countNum);

        //添加上传记录
        void add(TUploadPool uploadPool);

        void setScanError(String code);

        TGoodsInfo getItemType();

        //获取包袋号
        String getPackageCode();

        //获取下一站点名称
        String getNextSiteName();

        //获取下一站点code
        String getNextSiteCode();

        //获取控制类
        ScanControllerV1 getController();

        boolean isWeightShow();

        //获取重量
        String getWeightValue();

        //设置正在上传
        void setisTeamUploading(boolean teamUploading);

        //显示提示
        void showTipDialog(String message);

        //显示失败提示
        void showFailDialog(String message);

        //显示标签清单信息
        void showMarksDialog(String[] names);

        //更新RFID项
        void updateRFIDItem();

        /**
         * Gives the RFID value that goes with a package code; checkPackage takes both a code and
         * an rfidCode.
         */
        String getRFIDCode();

        TPositionInfo getJobType();

        /**
         * Takes the same two task models and two upload pool records as Presenter.continueSend, so
         * the dialog can hand them back unchanged if the user chooses to send anyway.
         */
        void showWrongSendDialog(PostCheckManager.Result result, TaskModel taskModel, TaskModel taskModelPackage, TUploadPool uploadPool, TUploadPool uploadPoolPackage);

        /**
         * The names to display come with the LocalIPRPTO records, so a choice can be tied back to
         * its record.
         */
        void showLocalIPDialog(String[] names, List<LocalIPRPTO> localIPRPTO);

        void showLocalIPStatusForVerify();

        void showLocalIPStatusForDisconnect();

        /**
         * Separate dialogs for plain and RFID packages, each given a location string.
         */
        void showNewPackageDialog(String location);

        void showNewRFIDPackageDialog(String location);

        /**
         * Carries the inputType with the weight, in the same way as the presenter's
         * checkWeight(weight, inputType).
         */
        void updateWeight(int inputType, double weight);

        void showWeightNotZeroDialog();

        void showWeightOutDialog();

        /**
         * Gets the car sign code so the dialog can name the code that is already in use.
         */
        void showCarSignUseDialog(String code);

        void showCompleteJobDialog();

        void showTeamTipDialog(String code);
    }
}
