/*
 * Binds the generic search list screen to SearchAllPresenter: typed or scanned keywords go to the
 * presenter, and the list it builds replaces the displayed data.
 */
package com.brivitro.pdaunity.module.query.search;

import android.util.Log;
import android.view.View;

import com.brivitro.mvp.annotations.MVP;
import com.brivitro.pdaunity.module.query.search.base.SearchListAdapter;
import com.brivitro.pdaunity.module.query.search.base.SearchListBuilder;
import com.brivitro.pdaunity.module.query.search.base.SearchListFragment;

@MVP(SearchAllPresenter.class)
public class SearchAllFragment extends SearchListFragment<SearchListAdapter> implements SearchAllContract.View {

    private SearchAllContract.Presenter presenter;

    @Override
    protected void initView(android.view.View mainView) {
        super.initView(mainView);
        // Fetched after super.initView; search dereferences this field, so it relies on initView
        // having run.
        presenter = getMvp().getPresenter(SearchAllContract.Presenter.class);
    }

    @Override
    protected void search(String keyword, boolean isFull) {
        // The loading state is shown before the request; showResult later sets the items, which is
        // an empty list for an empty keyword.
        showLoading();
        presenter.search(keyword, isFull);
    }

    @Override
    protected SearchListAdapter setupAdapter() {
        return new SearchListAdapter();
    }

    @Override
    public void showResult(SearchListBuilder list) {
        Log.d(TAG,"展示数据");
        setListData(list.getItems());
    }
}
