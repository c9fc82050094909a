/*
 * MVP contract for message sending. The presenter handles scanned codes, removes entries by code,
 * looks up receiver details and filters a detail list. The view exposes its checkbox list, accepts
 * added items and refreshes on request.
 */
package com.brivitro.pdaunity.module.function.site.sendmessage;

import com.brivitro.mvp.core.MvpPresenter;
import com.brivitro.mvp.core.MvpView;
import com.brivitro.pdaunity.component.scanui.v1.base.list.checkbox.ScanCheckBoxDetail;

import java.util.List;

public class SendMessageContract {

    /**
     * Both nested interfaces have no access modifier, so only code in this package can implement
     * or use them.
     */
    interface Presenter extends MvpPresenter<View> {
        /**
         * 扫描单号查询
         *
         * @param scanCode 扫描单号
         */
        void onScan(String scanCode);

        /**
         * 根据扫码数据移除数据
         *
         * @param scanCode 扫码数据
         */
        void removeData(String scanCode);

        /**
         * 查询收件人信息
         *
         * @param dataList 需要查询的数据
         */
        void queryReceiverInfo(List<ScanCheckBoxDetail> dataList);

        /**
         * 过滤不同状态或已经录入数据的列表
         *
         * @param dataList 需要过滤的列表
         * @return 过滤后的数据列表
         */
        List<ScanCheckBoxDetail> getMessageList(List<ScanCheckBoxDetail> dataList);
    }

    interface View extends MvpView {
        List<ScanCheckBoxDetail> getList();

        void updateData();

        void addData(ScanCheckBoxDetail item);
    }
}
