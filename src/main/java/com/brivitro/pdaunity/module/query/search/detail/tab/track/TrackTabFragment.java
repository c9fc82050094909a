/*
 * Shows the trace list for one bill. Once the view is built, it reads the bill from the "keyword"
 * argument, gets its presenter, shows loading and asks for the trace. Pull-to-refresh repeats the
 * same query, and results reach the list through showTrackInfo.
 */
package com.brivitro.pdaunity.module.query.search.detail.tab.track;

import android.util.Log;

import com.brivitro.mvp.annotations.MVP;
import com.brivitro.pdaunity.base.fragment.ListFragment;
import com.brivitro.pdaunity.base.widget.list.ListGroup;
import com.brivitro.pdaunity.component.http.rpto.scansh.GetBillTraceInfoRPTO;

import java.util.List;

/**
 * 物流轨迹
 * <p>
 */
@MVP(TrackTabPresenter.class)
public class TrackTabFragment extends ListFragment<TrackTabAdapter> implements TrackTabContract.View {

    private String bill;
    private TrackTabContract.Presenter presenter;

    @Override
    protected TrackTabAdapter setupAdapter() {
        return new TrackTabAdapter();
    }

    @Override
    protected void onAfterInitView() {
        super.onAfterInitView();
        bill = getArguments().getString("keyword");
        presenter = getMvp().getPresenter(TrackTabContract.Presenter.class);
        mListGroup.setEnableDownPullRefresh(true);
        mListGroup.setCallback(new ListGroup.Callback() {
            @Override
            public void onErrorToast(String error) {
                showToast(error);
            }

            @Override
            public void onRefresh() {
                Log.d(TAG, "下拉刷新");
                presenter.queryTrackInfo(bill);
            }

            @Override
            public void onLoadMore() {
                // Load-more only logs, because the query takes just the bill and has no page to
                // advance.
                Log.d(TAG, "加载更多");
            }
        });

        showLoading();
        presenter.queryTrackInfo(bill);
    }

    @Override
    public void showTrackInfo(List<GetBillTraceInfoRPTO> rptos) {
        setListData(rptos);
    }
}
