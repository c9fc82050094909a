/*
 * Problem-records tab that loads the records for the bill named in its arguments through
 * ProblemTabPresenter and shows them in its list; reverse re-sorts the rows already loaded.
 */
package com.brivitro.pdaunity.module.query.expresstrack.tab.problem;

import com.brivitro.mvp.annotations.MVP;
import com.brivitro.pdaunity.component.http.rpto.pda.billinfo.GetProblemInfoRPTO;
import com.brivitro.pdaunity.module.query.expresstrack.tab.ExpressInfoListFragment;

import java.util.List;

@MVP(ProblemTabPresenter.class)
public class ProblemTabFragment extends ExpressInfoListFragment<ProblemTabAdapter> implements ProblemTabContract.View {

    private String bill;
    ProblemTabContract.Presenter presenter;
    /**
     * Starts true, so the first load is sorted in descending sign-time order.
     */
    private boolean reverse = true;

    @Override
    protected ProblemTabAdapter setupAdapter() {
        return new ProblemTabAdapter();
    }

    @Override
    protected void onAfterInitView() {
        super.onAfterInitView();
        // Without arguments no presenter is fetched and no query runs, so later reverse calls only
        // store the flag.
        if (getArguments() == null) {
            return;
        }
        bill = getArguments().getString("bill");
        presenter = getMvp().getPresenter(ProblemTabContract.Presenter.class);
        showLoading();
        presenter.queryProblemInfo(bill, reverse);
    }

    @Override
    public void showProblemInfo(List<GetProblemInfoRPTO> problemInfos) {
        setListData(problemInfos);
    }

    @Override
    public void reverse(boolean reverse) {
        this.reverse = reverse;
        if(presenter != null){
            // The adapter's own data list is sorted in place, then the whole list is redrawn.
            presenter.sort(getAdapter().getData(), reverse);
            getAdapter().notifyDataSetChanged();
        }
    }

}
