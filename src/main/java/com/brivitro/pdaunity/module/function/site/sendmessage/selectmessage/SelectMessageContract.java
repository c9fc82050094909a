/*
 * Pairs a view and a presenter for sending messages to a list of parcels. The presenter sends each
 * row and reports per-row status back through the view by list position.
 */
package com.brivitro.pdaunity.module.function.site.sendmessage.selectmessage;

import com.brivitro.mvp.core.MvpPresenter;
import com.brivitro.mvp.core.MvpView;
import com.brivitro.pdaunity.component.scanui.v1.base.list.checkbox.ScanCheckBoxDetail;

import java.util.List;

/**
 * <p>
 * Description: 选择短信模板
 */
public class SelectMessageContract {

    /**
     * The position is an index into the list passed to sendMessage, and the message is the status
     * text shown for that row.
     */
    interface View extends MvpView {
        //更新状态
        void update(int position, String msg);
    }

    interface Presenter extends MvpPresenter<View> {
        /**
         * 发送短信
         *
         * @param list 发送的短信列表
         */
        void sendMessage(List<ScanCheckBoxDetail> list, String message);

        /**
         * 通过单号和编号拼接短信的内容
         * @param billNo 单号
         * @param orderNo 编号
         */
        String getText(String billNo, String orderNo);
    }

}
