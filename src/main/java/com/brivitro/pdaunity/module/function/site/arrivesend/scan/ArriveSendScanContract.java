/*
 * Defines the MVP contract between the arrive/send scan screen and its presenter. The view exposes
 * the scan controller and the values on screen, such as goods type, weight, bill code, sites and
 * scan count, and it accepts updates, clears and warning dialogs. The presenter receives a
 * completion event for each scanned field, each tagged with a selectPos. It also checks weight,
 * creates upload records and supplies goods-type and class lists. getItemType and getClassesInfo
 * come in pairs: the versions without arguments return defaults, and the versions taking a
 * position pick an entry.
 */
package com.brivitro.pdaunity.module.function.site.arrivesend.scan;

import com.brivitro.mvp.core.MvpPresenter;
import com.brivitro.mvp.core.MvpView;
import com.brivitro.pdaunity.component.db.manager.baseinfo.classedinfo.TClassesInfo;
import com.brivitro.pdaunity.component.db.manager.baseinfo.goodsinfo.TGoodsInfo;
import com.brivitro.pdaunity.component.db.manager.baseinfo.siteinfo.TSiteInfo;
import com.brivitro.pdaunity.component.db.manager.scan.upload.pool.TUploadPool;
import com.brivitro.pdaunity.component.scanui.v1.common.ScanControllerV1;

public class ArriveSendScanContract {

    /**
     * Package-private, so only classes in this scan package can implement or use it. Inside this
     * contract the name View refers to this interface, not android.view.View.
     */
    interface View extends MvpView {

        /**
         * Gives the presenter the ScanControllerV1 that the screen is built on.
         */
        ScanControllerV1 getController();

        /**
         * 从控件上获取当前选中的物品类型
         *
         * @return
         */
        TGoodsInfo getItemType();

        /**
         * 更新重量数据
         *
         * @param id
         * @param weight
         */
        void updateWeight(int id, double weight);

        /**
         * 清空重量数据
         */
        void clearWeight(String weight);

        /**
         * 显示重量超限提示
         */
        void showWeightOutDialog();

        /**
         * 显示重量不为0的提示
         */
        void showWeightNotZeroDialog();

        /**
         * 添加数据到列表
         *
         * @param uploadPool
         */
        void add(TUploadPool uploadPool);

        /**
         * 设置运单号展示内容
         *
         * @param billCode
         */
        void setBillCodeResult(String billCode);

        /**
         * 清空运单号
         */
        void clearBillCodeValue();

        /**
         * 获取重量展示内容
         *
         * @return
         */
        String getWeightValue();

        /**
         * 判断重量是否显示
         *
         * @return
         */
        boolean isWeightShow();

        /**
         * Takes the resolved site record plus a position, matching the selectPos argument of the
         * presenter's lastSiteComplete. clearLastSiteName empties what this sets.
         */
        void setLastSiteInfo(TSiteInfo siteInfo, int selectPos);

        /**
         * Same shape as setLastSiteInfo, paired with nextSiteComplete and cleared by
         * clearNextSiteName.
         */
        void setNextSiteInfo(TSiteInfo siteInfo, int selectPos);

        /**
         * 清空上一站内容
         */
        void clearLastSiteName();

        /**
         * 清空下一站内容
         */
        void clearNextSiteName();

        /**
         * 显示扫描异常
         *
         * @param billCode
         */
        void setScanError(String billCode);

        /**
         * 更新扫描数量
         *
         * @param count
         */
        void updateScanCount(int count);

    }

    /**
     * Bound to this contract's View through MvpPresenter, so the presenter drives the screen only
     * through the view methods declared above.
     */
    interface Presenter extends MvpPresenter<View> {

        /**
         * 获取一个新的上传记录
         */
        void createRecord();

        /**
         * 运单号校验完成
         *
         * @param billCode
         * @param selectPos
         */
        void billCodeComplete(String billCode, int selectPos);

        /**
         * 检查重量
         *
         * @param weight
         * @param selectPos
         */
        void checkWeight(String weight, int selectPos);

        /**
         * 上一站匹配完成
         *
         * @param billCode
         * @param selectPos
         */
        void lastSiteComplete(String billCode, int selectPos);

        /**
         * 下一站匹配完成
         *
         * @param billCode
         * @param selectPos
         */
        void nextSiteComplete(String billCode, int selectPos);

        /**
         * 获取默认物品类型
         *
         * @return
         */
        TGoodsInfo getItemType();

        /**
         * 获取物品类型
         *
         * @param pos
         * @return
         */
        TGoodsInfo getItemType(int pos);

        /**
         * 获取班次信息
         *
         * @return
         */
        TClassesInfo getClassesInfo(int pos);

        /**
         * 获取默认班次信息
         *
         * @return
         */
        TClassesInfo getClassesInfo();

        /**
         * 获取物品类型名称列表
         *
         * @return
         */
        String[] getItemTypeNames();

        /**
         * 获取班次名称列表
         *
         * @return
         */
        String[] getClassesNames();

        /**
         * 加载默认数据
         */
        void loadDefaultData();

        /**
         * 校验完成
         */
        void complete();

        /**
         * 修改基础重量
         *
         * @param weight
         */
        void setOriginalWeight(double weight);
    }

}
