/*
 * Declares the two sides of the problem tab. The presenter takes a query string and looks up
 * problem records. The view receives the list or shows its empty, error and loading states.
 */
package com.brivitro.pdaunity.module.query.search.detail.tab.problem;

import com.brivitro.mvp.core.MvpPresenter;
import com.brivitro.mvp.core.MvpView;
import com.brivitro.pdaunity.component.http.rpto.pda.billinfo.GetProblemInfoRPTO;

import java.util.List;

public class ProblemTabContract {

    interface Presenter extends MvpPresenter<View> {
        void queryProblemInfo(String tel);
    }

    interface View extends MvpView{

        void showProblemInfo(List<GetProblemInfoRPTO> listProblem);

        /**
         * 显示空View
         */
        void showEmpty();

        /**
         * 显示错误界面
         */
        void showError(String errorInfo);

        void showLoading();

    }
}
