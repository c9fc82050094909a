/*
 * Defines the view and presenter pair for global search: the presenter's search takes a keyword
 * and a full-match flag and answers through the view's showResult with a built list.
 */
package com.brivitro.pdaunity.module.query.search;

import com.brivitro.mvp.annotations.UseAsync;
import com.brivitro.mvp.annotations.UseHandler;
import com.brivitro.mvp.core.MvpPresenter;
import com.brivitro.mvp.core.MvpView;
import com.brivitro.pdaunity.module.query.search.base.SearchListBuilder;

public class SearchAllContract {

    interface View extends MvpView {

        @UseHandler
        void showResult(SearchListBuilder list);

    }

    interface Presenter extends MvpPresenter<View> {

        /**
         * 搜索
         */
        @UseAsync
        void search(String keyword, boolean isFull);

    }

}
