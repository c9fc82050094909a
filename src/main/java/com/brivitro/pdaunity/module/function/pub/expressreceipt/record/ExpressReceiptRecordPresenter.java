/*
 * Loads the stored express receipt records for the current user's company on a background thread
 * and hands them to the view. It also converts selected list rows into lost-parcel print data.
 * Both the load and the conversion read the logged-in Token, which supplies the company-code
 * filter, the device serial and the operator text.
 */
package com.brivitro.pdaunity.module.function.pub.expressreceipt.record;

import com.brivitro.mvp.core.AbstractPresenter;
import com.brivitro.pdaunity.component.db.DatabaseManager;
import com.brivitro.pdaunity.component.db.manager.expressreceipt.ExpressReceiptTable;
import com.brivitro.pdaunity.component.db.manager.expressreceipt.TExpressReceipt;
import com.brivitro.pdaunity.component.sp.model.Token;
import com.brivitro.pdaunity.component.support.printer.data.LostData;
import com.brivitro.pdaunity.component.support.printer.data.PrintData;
import com.brivitro.pdaunity.component.utils.DateUtils;
import com.brivitro.pdaunity.component.utils.ThreadPoolManager;
import com.brivitro.pdaunity.module.function.pub.expressreceipt.record.holder.DetailItem;
import com.brivitro.quickrecyclerviewadapter.entity.MultiItemEntity;
import com.brivitro.tinyset.TinySet;

import java.util.ArrayList;
import java.util.List;

public class ExpressReceiptRecordPresenter extends AbstractPresenter<ExpressReceiptRecordContract.View> implements ExpressReceiptRecordContract.Presenter {

    private static final String TAG = "ExpressReceiptRecordPresenter";
    private ExpressReceiptTable mTable;

    @Override
    public void onCreate() {
        mTable = DatabaseManager.get(ExpressReceiptTable.class);
        // The query runs on the thread pool, so showList is invoked off the calling thread. mTable
        // is assigned first because the task reads it.
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                Token token = TinySet.get(Token.class);
                List<TExpressReceipt> temp = mTable.findAll(token.u_company_code);
                getView().showList(temp);
            }
        });
    }

    /**
     * Copies the record's fields into a LostData and adds an operator line built from the token.
     * Example: user name A, company code 100 and user code 7 give the printer text 打印人：A(100.7).
     */
    @Override
    public PrintData toLostData(TExpressReceipt expressReceipt) {
        Token token = TinySet.get(Token.class);
        LostData data = new LostData();
        data.sn = token.sn;
        data.setGoodsCode(expressReceipt.getGoodsCode());
        data.setLastSite(expressReceipt.getLastSiteName());
        data.setGoodsInfo(expressReceipt.getRemark());
        data.setWeight(expressReceipt.getWeight());
        data.setRegisterTime(DateUtils.getSpecYmdHms(expressReceipt.getUploadTime()));
        data.setCarName(expressReceipt.getCarName());
        data.setNowSite(expressReceipt.getNowSiteName());
        String operator = token.u_name + "(" + token.u_company_code + "." + token.u_code + ")";
        data.setPrinter("打印人：" + operator);
        return data;
    }

    /**
     * Keeps list order and converts only rows whose selected flag is set, and every entry must be
     * a DetailItem for the cast. An empty or all-unselected list yields an empty result.
     */
    @Override
    public List<PrintData> getPrintInfo(List<MultiItemEntity> data) {
        List<PrintData> tempList = new ArrayList<>();
        for (MultiItemEntity list : data) {
            DetailItem item = (DetailItem) list;
            if (item.selected) {
                tempList.add(toLostData(item.expressReceipt));
            }
        }
        return tempList;
    }
}
