/*
 * MVP contract for the problem tab: the presenter fetches the records for a bill and sorts a list
 * by sign time. The view receives the list, or a loading, error or empty state.
 */
package com.brivitro.pdaunity.module.query.expresstrack.tab.problem;

import com.brivitro.mvp.core.MvpPresenter;
import com.brivitro.mvp.core.MvpView;
import com.brivitro.pdaunity.component.http.rpto.pda.billinfo.GetProblemInfoRPTO;

import java.util.List;

public class ProblemTabContract {

    interface Presenter extends MvpPresenter<View> {
        void queryProblemInfo(String bill, boolean reverse);
        void sort(List<GetProblemInfoRPTO> getProblemInfos, boolean reverse);
    }

    interface View extends MvpView {
        void showProblemInfo(List<GetProblemInfoRPTO> problemInfos);
        void showError(String msg);
        void showLoading();
        void showEmpty();
    }


}
