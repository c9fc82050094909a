/*
 * Pairs the view and presenter of the mark lookup. The presenter checks a scanned or typed bill
 * code and reports back through the view's toast, sound, progress and list-refresh calls.
 */
package com.brivitro.pdaunity.module.query.querymark;

import com.brivitro.mvp.core.MvpPresenter;
import com.brivitro.mvp.core.MvpView;

public class QueryMarkContract {

    interface View extends MvpView {
        void showTipToast(String content);

        void scanSuccess();

        void scanError();

        void dismissProgress();

        void showProgress();

        void refreshList(QueryMarkItem item);
    }

    interface Presenter extends MvpPresenter<View> {
        void checkBillCode(String billCode);
    }
}
