/*
 * Shows the trace records of one bill in a list tab. It reads the bill code from its arguments,
 * asks the presenter to query it, and puts the returned list into the adapter. A pull-to-refresh
 * re-runs the same query with the current sort direction. reverse() re-sorts the data already in
 * the adapter in place, without sending a new request.
 */
package com.brivitro.pdaunity.module.query.expresstrack.tab.track;

import android.util.Log;

import com.brivitro.mvp.annotations.MVP;
import com.brivitro.pdaunity.base.widget.list.ListGroup;
import com.brivitro.pdaunity.component.http.rpto.scansh.GetBillTraceInfoRPTO;
import com.brivitro.pdaunity.module.query.expresstrack.tab.ExpressInfoListFragment;

import java.util.List;

@MVP(TrackTabPresenter.class)
public class TrackTabFragment extends ExpressInfoListFragment<TrackTabAdapter> implements TrackTabContract.View {

    private TrackTabContract.Presenter presenter;

    private String bill;

    /**
     * This starts as true, so the first query sorts in descending scanTime order. reverse()
     * updates it, so later refreshes keep the order the user chose.
     */
    private boolean reverse = true;

    @Override
    protected TrackTabAdapter setupAdapter() {
        return new TrackTabAdapter();
    }

    @Override
    protected void onAfterInitView() {
        super.onAfterInitView();
        // Without arguments, no callback is set, presenter stays null and nothing is loaded; a
        // later reverse() call then only stores the flag.
        if (getArguments() == null) return;
        bill = getArguments().getString("bill");
        mListGroup.setCallback(new ListGroup.Callback() {
            @Override
            public void onErrorToast(String error) {
                showToast(error);
            }

            @Override
            public void onRefresh() {
                Log.d(TAG, "刷新");
                presenter.queryTrackInfo(bill, reverse);
            }

            @Override
            public void onLoadMore() {
                Log.d(TAG, "加载更多");
            }
        });
        presenter = getMvp().getPresenter(TrackTabContract.Presenter.class);
        showLoading();
        presenter.queryTrackInfo(bill, reverse);
    }

    @Override
    public void showTrackInfo(List<GetBillTraceInfoRPTO> trackInfoRPTOList) {
        setListData(trackInfoRPTOList);
    }

    @Override
    public void reverse(boolean reverse) {
        this.reverse = reverse;
        // presenter is null until onAfterInitView has run with arguments, so a call made before
        // that only records the direction that the first query will use.
        if (presenter != null) {
            presenter.sort(getAdapter().getData(), reverse);
            // sort reorders the adapter's list in place, so the adapter must be told that every
            // row changed; redrawing also moves the first-row and last-row styling to the new ends
            // of the list.
            getAdapter().notifyDataSetChanged();
        }
    }

}
