/*
 * Declares the contract between the record screen's presenter and view. The presenter turns
 * selected list rows into print data, converting each record to the lost-parcel print format. The
 * view receives the loaded records to display.
 */
package com.brivitro.pdaunity.module.function.pub.expressreceipt.record;

import com.brivitro.mvp.annotations.UseHandler;
import com.brivitro.mvp.core.MvpPresenter;
import com.brivitro.mvp.core.MvpView;
import com.brivitro.pdaunity.component.db.manager.expressreceipt.TExpressReceipt;
import com.brivitro.pdaunity.component.support.printer.data.PrintData;
import com.brivitro.quickrecyclerviewadapter.entity.MultiItemEntity;

import java.util.List;

public class ExpressReceiptRecordContract {
    interface Presenter extends MvpPresenter<View> {
        /**
         * 执行打印前的数据加工步骤
         * @param list 需要打印的原始数据
         * @return 打印数据集合
         */
        List<PrintData> getPrintInfo(List<MultiItemEntity> list);

        /**
         * 快递对象转为遗失快递的格式用于打印
         * @param expressReceipt 快递对象
         * @return 打印数据
         */
        PrintData toLostData(TExpressReceipt expressReceipt);
    }
    /**
     * Implemented by the record fragment; the presenter calls showList with the records it loads
     * in the background.
     */
    interface View extends MvpView{
        /**
         * 显示列表
         * @param list 数据集合
         */
        @UseHandler
        void showList(List<TExpressReceipt> list);
    }
}
