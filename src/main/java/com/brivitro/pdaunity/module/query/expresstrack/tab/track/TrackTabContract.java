/*
 * Declares the contract between the trace tab's view and its presenter. The presenter queries
 * trace records for a bill code and sorts them, and the view receives a list, an error message, a
 * loading state or an empty state.
 */
package com.brivitro.pdaunity.module.query.expresstrack.tab.track;

import com.brivitro.mvp.core.MvpPresenter;
import com.brivitro.mvp.core.MvpView;
import com.brivitro.pdaunity.component.http.rpto.scansh.GetBillTraceInfoRPTO;

import java.util.List;

public class TrackTabContract {

    interface View extends MvpView {

        void showLoading();

        void showEmpty();

        void showTrackInfo(List<GetBillTraceInfoRPTO> trackInfoRPTOList);

        void showError(String error);

    }

    interface Presenter extends MvpPresenter<View> {

        /**
         * When isDesc is true, TrackTabPresenter sorts the results in descending scanTime order
         * before passing them to showTrackInfo.
         */
        void queryTrackInfo(String billCode, boolean isDesc);

        /**
         * 排序
         *
         * @param reverse true 降序
         */
        void sort(List<GetBillTraceInfoRPTO> trackInfoRPTOList, boolean reverse);
    }

}
