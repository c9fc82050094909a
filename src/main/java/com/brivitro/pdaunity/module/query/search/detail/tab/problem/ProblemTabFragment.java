/*
 * Shows the problem records for the fragment's "keyword" argument in a pull-to-refresh list. After
 * view setup it reads the argument, gets the presenter from the MVP binding, shows loading and
 * starts a query. Each pull-down refresh repeats that query, and the presenter's results go
 * straight to setListData.
 */
package com.brivitro.pdaunity.module.query.search.detail.tab.problem;

import android.util.Log;

import com.brivitro.mvp.annotations.MVP;
import com.brivitro.pdaunity.base.fragment.ListFragment;
import com.brivitro.pdaunity.base.widget.list.ListGroup;
import com.brivitro.pdaunity.component.http.rpto.pda.billinfo.GetProblemInfoRPTO;

import java.util.List;

@MVP(ProblemTabPresenter.class)
public class ProblemTabFragment extends ListFragment<ProblemTabAdapter>
        implements ProblemTabContract.View {

    ProblemTabContract.Presenter presenter;
    private String bill;

    @Override
    protected ProblemTabAdapter setupAdapter() {
        return new ProblemTabAdapter();
    }

    @Override
    protected void onAfterInitView() {
        super.onAfterInitView();
        // getArguments must be set with a "keyword" entry before this runs; a missing bundle
        // throws here.
        bill = getArguments().getString("keyword");
        // Taken after super.onAfterInitView, and before the callback below and the first query use
        // it.
        presenter = getMvp().getPresenter(ProblemTabContract.Presenter.class);
        mListGroup.setEnableDownPullRefresh(true);
        mListGroup.setCallback(new ListGroup.Callback() {
            @Override
            public void onErrorToast(String errorMessage) {
                showToast(errorMessage);
            }

            @Override
            public void onRefresh() {
                Log.d(TAG, "下拉刷新");
                presenter.queryProblemInfo(bill);
            }

            @Override
            public void onLoadMore() {
                // Only logs, because the presenter offers no paging.
                Log.d(TAG, "加载更多");
            }
        });
        showLoading();
        presenter.queryProblemInfo(bill);
    }

    @Override
    public void showProblemInfo(List<GetProblemInfoRPTO> getProblemInfoList) {
        // Receives null when the presenter's query failed or found no records.
        setListData(getProblemInfoList);
    }

}
