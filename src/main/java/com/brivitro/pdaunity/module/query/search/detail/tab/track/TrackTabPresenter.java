/*
 * Fetches the trace records for a bill and hands them to the view. A successful response is sorted
 * in place, newest first, before display. A null or empty result, and a server failure whose
 * message reports no records, both become an empty list. Other failures become error messages.
 */
package com.brivitro.pdaunity.module.query.search.detail.tab.track;

import com.brivitro.mvp.core.AbstractPresenter;
import com.brivitro.pdaunity.component.http.HttpManager;
import com.brivitro.pdaunity.component.http.callback.SimpleJsonCallback;
import com.brivitro.pdaunity.component.http.request.scansh.ScanShRequest;
import com.brivitro.pdaunity.component.http.rpto.scansh.GetBillTraceInfoRPTO;
import com.brivitro.pdaunity.component.utils.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 物流轨迹 Presenter
 * <p>
 */

public class TrackTabPresenter extends AbstractPresenter<TrackTabContract.View> implements TrackTabContract.Presenter {

    private static final String TAG = "SortLineInfoPresenter";

    @Override
    public void onCreate() {
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void queryTrackInfo(String bill) {
        SimpleJsonCallback<List<GetBillTraceInfoRPTO>> callback = new SimpleJsonCallback<List<GetBillTraceInfoRPTO>>() {
            @Override
            public void onSuccess(boolean result, String msg, List<GetBillTraceInfoRPTO> data) {
                super.onSuccess(result, msg, data);
                if (data == null || data.isEmpty()) {
                    getView().showTrackInfo(new ArrayList<>());
                    return;
                }
                // 按照时间降序排列
                Collections.sort(data, new Comparator<GetBillTraceInfoRPTO>() {
                    @Override
                    public int compare(GetBillTraceInfoRPTO o1, GetBillTraceInfoRPTO o2) {
                        if (o1.scanTime == null || o2.scanTime == null) {
                            return o1.scanTime == null ? (o2.scanTime == null ? 0 : 1) : -1;
                        }
                        return o2.scanTime.compareTo(o1.scanTime);
                    }
                });
                getView().showTrackInfo(data);
            }

            @Override
            public void onFailure(Throwable t) {
                super.onFailure(t);
                // A transport failure shows a fixed network-error text rather than the exception's
                // message.
                getView().showError("网络错误");
            }

            @Override
            public void onFailure(boolean result, String msg, String code, List<GetBillTraceInfoRPTO> data) {
                super.onFailure(result, msg, code, data);
                // A failure whose message contains 没有找到记录 (no records found) is shown as an empty
                // trace rather than an error. Any other message, even an empty or null one, goes
                // to showError.
                if (!TextUtils.isEmpty(msg) && msg.contains("没有找到记录")) {
                    getView().showTrackInfo(new ArrayList<>());
                    return;
                }
                getView().showError(msg);
            }
        };

        HttpManager.get(ScanShRequest.class)
                .getBillTraceInfo(bill, callback);
    }
}
