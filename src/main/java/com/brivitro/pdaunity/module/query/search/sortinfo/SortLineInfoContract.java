/*
 * MVP contract for the sort-line list: the presenter takes a sort line, sort code, page size and
 * page, and answers through showSortLineInfo.
 */
package com.brivitro.pdaunity.module.query.search.sortinfo;

import com.brivitro.mvp.core.MvpPresenter;
import com.brivitro.mvp.core.MvpView;

import java.util.List;

public class SortLineInfoContract {
    interface View extends MvpView {
        void showEmpty();

        void showLoading();

        void showError(String message);

        void showSortLineInfo(List<SortInfoItem> list);
    }

    interface Presenter extends MvpPresenter<View> {
        void querySortLineInfo(String sortLine, String sortCode, int pageSize, int page);
    }
}
