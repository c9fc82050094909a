/*
 * Downloads paged order records into the bill table through the shared download and save cycle.
 * download() increments pageIndex before each request, converts the response list to table
 * records, then caches and saves them. It continues until the server flags the last page or a
 * request fails. TSave reads the same pageIndex, so old table contents are dropped only while the
 * first page is being stored. setDays changes the day window sent with each later request.
 */
package com.brivitro.pdaunity.component.event.baseinfo.update;

import android.util.Log;

import com.brivitro.pdaunity.component.db.DatabaseManager;
import com.brivitro.pdaunity.component.db.manager.baseinfo.jitxbill.JitxBillInfoTable;
import com.brivitro.pdaunity.component.db.manager.baseinfo.jitxbill.TJitxBillInfo;
import com.brivitro.pdaunity.component.event.baseinfo.BaseInfoType;
import com.brivitro.pdaunity.component.event.baseinfo.core.BaseInfoUpdate;
import com.brivitro.pdaunity.component.http.HttpManager;
import com.brivitro.pdaunity.component.http.request.scansh.JitxBillRPTO;
import com.brivitro.pdaunity.component.http.request.scansh.ScanShRequest;
import com.brivitro.pdaunity.component.http.response.json.SimpleJsonResponse;
import com.brivitro.pdaunity.component.log.XLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 唯品会jitx订单信息
 */
public class JitxBillUpdate extends BaseInfoUpdate<TJitxBillInfo> {

    private static final String TAG = "JitxBillUpdate";

    private JitxBillInfoTable mTable = DatabaseManager.get(JitxBillInfoTable.class);
    private ScanShRequest mRequest = HttpManager.get(ScanShRequest.class);
    /**
     * Starts at 0 and is incremented before each request, so the first request asks for page 1.
     */
    private int pageIndex = 0;
    //更新的限制时间，默认3天
    private int days = 3;

    @Override
    protected BaseInfoType setupType() {
        return BaseInfoType.WEIPINHUI_BILL;
    }

    @Override
    protected Download setupDownload() {
        return new TDownload();
    }

    @Override
    protected Save setupSave() {
        return new TSave();
    }

    /**
     * 设置更新时间限制
     *
     * @param days 天数设置
     */
    public void setDays(int days) {
        this.days = days;
    }

    private class TDownload extends Download {

        @Override
        public void onPrepare() {
            XLog.d(TAG, "下载唯品会JITX订单数据");
        }

        @Override
        public boolean download() {
            pageIndex += 1;
            XLog.d(TAG, "days=" + days);
            // Reads days on every call, so a value set through setDays takes effect on the next
            // request.
            SimpleJsonResponse<JitxBillRPTO> response = mRequest.getJitxBill(pageIndex, days);
            response.execute();

            if (response.isSucc()) {
                // A successful call with null data is still treated as a failure and ends the loop
                // with a fixed error message.
                if (response.getData() != null) {
                    JitxBillRPTO data = response.getData();
                    List<TJitxBillInfo> list = parseData(data);
                    Log.d("JitxBillUpdate", "下载的数据 >>" + list.size());
                    addToCache(list);
                    save();

                    //判断是否是最后一页,
                    if (data.isLastPage) {
                        return false;
                    } else {
                        return true;
                    }
                } else {
                    onFail("唯品会订单数据下载失败,请重试.");
                }
            } else {
                onFail(response.getError());
            }
            return false;
        }

        @Override
        public void onFinish() {

        }
    }


    private class TSave extends Save {
        @Override
        public void onPrepare() {

        }

        @Override
        public boolean save() {
            //第一页时先清空表中旧数据
            if(pageIndex == 1) {
                // Because download() already incremented pageIndex, this equals 1 only while the
                // first page is being saved.
                mTable.deleteAll();
            }

            mTable.insertInTx(getCache().getList());
            mTable.detachAll();
            return true;
        }

        @Override
        public void onFinish() {

        }
    }



    private List<TJitxBillInfo> parseData(JitxBillRPTO billRPTO) {
        List<TJitxBillInfo> datas = new ArrayList<>();
        TJitxBillInfo beanInfo;

        // billRPTO.list is iterated directly, so a null list would throw here; only the listed
        // fields are copied.
        for (JitxBillRPTO.DataDetailBean dataDetailBean : billRPTO.list) {
            beanInfo = new TJitxBillInfo();
            //订单来源
            beanInfo.setOrderSrc(dataDetailBean.orderSrc);
            //订单状态
            beanInfo.setOrderStatus(dataDetailBean.orderStatus);
            //订单编号
            beanInfo.setOrderCode(dataDetailBean.orderCode);
            //运单编号
            beanInfo.setBillCode(dataDetailBean.billCode);
            //分拣分拨码
            beanInfo.setAssignSiteCode(dataDetailBean.assignSiteCode);
            beanInfo.setOrderCreateDate(dataDetailBean.orderCreateDate);

            datas.add(beanInfo);
        }
        return datas;
    }

}
