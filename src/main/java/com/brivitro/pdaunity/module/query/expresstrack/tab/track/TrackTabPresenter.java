/*
 * Fetches the trace records of a bill over HTTP and gives the view a sorted list, an empty list or
 * an error message. queryTrackInfo builds a callback that sorts non-empty results with sort and
 * then passes them to showTrackInfo. The fragment also calls sort directly to reorder the list its
 * adapter already holds, in place.
 */
package com.brivitro.pdaunity.module.query.expresstrack.tab.track;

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
    public void queryTrackInfo(String billCode, boolean reverse) {
        SimpleJsonCallback<List<GetBillTraceInfoRPTO>> jsonCallback = new SimpleJsonCallback<List<GetBillTraceInfoRPTO>>() {
            @Override
            public void onSuccess(boolean isSuccess, String errMessage, List<GetBillTraceInfoRPTO> dto) {
                super.onSuccess(isSuccess, errMessage, dto);
                // A null or empty result still goes to showTrackInfo, as a new empty list rather
                // than through showEmpty.
                if (dto != null && !dto.isEmpty()) {
                    // sort reorders dto itself, and that same list object is handed to the view.
                    sort(dto, reverse);
                    getView().showTrackInfo(dto);
                } else {
                    getView().showTrackInfo(new ArrayList<GetBillTraceInfoRPTO>());
                }
            }

            @Override
            public void onFailure(Throwable t) {
                super.onFailure(t);
                // A transport failure always shows a fixed network-error message, whatever the
                // throwable says.
                getView().showError("网络错误");
            }

            @Override
            public void onFailure(boolean isSuccess, String errMessage, String httpMessage, List<GetBillTraceInfoRPTO> dto) {
                super.onFailure(isSuccess, errMessage, httpMessage, dto);
                // A server message containing the "no records found" text is treated as a bill
                // with no trace and shown as an empty list. Any other message, including an empty
                // or null one, goes to showError.
                if (!TextUtils.isEmpty(errMessage) && errMessage.contains("没有找到记录")) {
                    getView().showTrackInfo(new ArrayList<GetBillTraceInfoRPTO>());
                } else {
                    getView().showError(errMessage);
                }
            }
        };
        HttpManager.get(ScanShRequest.class).getBillTraceInfo(billCode, jsonCallback);
    }

    @Override
    public void sort(List<GetBillTraceInfoRPTO> trackInfoRPTOList, boolean reverse) {
        // Order is by plain string comparison, so it matches time order only when every scanTime
        // has the same fixed-width format. For example, "9:05" sorts after "10:00". A null scanTime
        // sorts last.
        if (reverse) {
            // Collections.sort is stable, so records with the same scanTime keep the order the
            // server returned them in.
            Collections.sort(trackInfoRPTOList, new Comparator<GetBillTraceInfoRPTO>() {
                @Override
                public int compare(GetBillTraceInfoRPTO o1, GetBillTraceInfoRPTO o2) {
                    if (o1.scanTime == null || o2.scanTime == null) {
                        // The null handling is the same in both comparators, so records with a
                        // null scanTime end up at the bottom whether reverse is true or false; two
                        // nulls compare as equal.
                        return o1.scanTime == null ? (o2.scanTime == null ? 0 : 1) : -1;
                    }
                    //  降序
                    return o2.scanTime.compareTo(o1.scanTime);
                }
            });
        } else {
            Collections.sort(trackInfoRPTOList, new Comparator<GetBillTraceInfoRPTO>() {
                @Override
                public int compare(GetBillTraceInfoRPTO o1, GetBillTraceInfoRPTO o2) {
                    if (o1.scanTime == null || o2.scanTime == null) {
                        return o1.scanTime == null ? (o2.scanTime == null ? 0 : 1) : -1;
                    }
                    //  升序
                    return o1.scanTime.compareTo(o2.scanTime);
                }
            });
        }
    }
}
