/*
 * Pairs the trace screen's view and presenter: the presenter takes a bill number and answers
 * through the view with a loading, empty, error or list state.
 */
package com.brivitro.pdaunity.module.query.search.detail.tab.track;

import com.brivitro.mvp.core.MvpPresenter;
import com.brivitro.mvp.core.MvpView;
import com.brivitro.pdaunity.component.http.rpto.scansh.GetBillTraceInfoRPTO;

import java.util.List;

/**
 * 物流轨迹 Contract
 * <p>
 */

public class TrackTabContract {

    interface View extends MvpView {
        void showLoading();

        void showEmpty();

        void showError(String error);

        void showTrackInfo(List<GetBillTraceInfoRPTO> rptos);
    }

    interface Presenter extends MvpPresenter<View> {
        void queryTrackInfo(String bill);
    }
}
