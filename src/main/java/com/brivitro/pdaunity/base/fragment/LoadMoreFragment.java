/*
 * Adds pull-to-refresh and load-more paging on top of ListFragment. initView turns both gestures
 * on and routes them through one abstract load(): a refresh calls load directly, while a load-more
 * first advances the ListGroup page and then calls load. A subclass's load reads getPage and
 * getPageSize, then ends the cycle with stopLoad on success or with loadMoreFail or loadFail on
 * error. mPageStart mirrors the start page given to ListGroup, so stopLoad can tell a finished
 * refresh from a finished load-more.
 */
package com.brivitro.pdaunity.base.fragment;

import android.util.Log;
import android.view.View;

import com.brivitro.pdaunity.base.widget.list.ListGroup;
import com.brivitro.quickrecyclerviewadapter.adapter.BaseQuickAdapter;

public abstract class LoadMoreFragment<Adapter extends BaseQuickAdapter> extends ListFragment<Adapter> implements  BaseQuickAdapter.OnItemClickListener{

    /**
     * Kept equal to the start page handed to ListGroup; setPageStart updates both together so the
     * comparison in stopLoad stays valid.
     */
    private int mPageStart = 1;

    @Override
    protected void initView(View view) {
        super.initView(view);
        // Registers this fragment as the click listener; the onItemClick below is empty, so
        // subclasses override it to handle taps.
        getAdapter().setOnItemClickListener(this);
        mListGroup.setEnableDownPullRefresh(true);
        mListGroup.setEnableLoadMore(true);
        mListGroup.setCallback(new ListGroup.Callback() {
            @Override
            public void onErrorToast(String message) {
                showToast(message);
            }

            @Override
            public void onRefresh() {
                Log.d(TAG, "下拉刷新");
                load();
            }

            @Override
            public void onLoadMore() {
                Log.d(TAG, "加载更多");
                // The page is advanced before load() so load sees the next page number; e.g. with
                // start page 1, the first load-more asks for page 2.
                mListGroup.switchNextPage();
                load();
            }
        });
    }

    /**
     * Called for both refresh and load-more; read getPage() to choose what to fetch, then finish
     * with stopLoad, loadMoreFail or loadFail.
     */
    public abstract void load();

    /**
     * 返回是否有第一页。
     * @return
     */
    public boolean hasFirstPage(){
        return mListGroup.hasFirstPage();
    }

    /** 设置每一页加载的数量。 */
    @Override
    public void setPageSize(int pageSize) {
        mListGroup.setPageSize(pageSize);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

    }

    /** 获取当前页。 */
    public int getPage() {
        return mListGroup.getPage();
    }

    /** 获取每页请求的数量。 */
    public int getPageSize() {
        return mListGroup.getPageSize();
    }


    /**
     * 设置加载的页码从哪里开始，如，如果为0，则第一次时，page为0。
     * @param pageStart
     */
    public void setPageStart(int pageStart) {
        mPageStart = pageStart;
        // Call before loading starts, so ListGroup and stopLoad agree on which page counts as the
        // first.
        mListGroup.setPageStart(pageStart);
    }

    /**
     * 加载更多失败了
     */
    public void loadMoreFail() {
        mListGroup.loadMoreFail();
    }

    public void loadFail(String errorText) {
        mListGroup.showError(errorText);
    }

    /** 重新加载，下拉刷新，也是重新加载。下拉刷新成功之后需要调用stopLoad()停止刷新。 */
    public void reload() {
        mListGroup.activeRefresh();
    }

    /**
     * 停止加载，如果当前是第一页，就说明刷新完毕，如果不是，那么就说明是加载更多。
     */
    public void stopLoad() {
        // The list is shown first, whichever gesture is being finished.
        mListGroup.showList();
        // The start page is treated as the refresh case. Any other page ends a load-more.
        if (getPage() == mPageStart) {
            // E.g. with start page 1, a refresh on page 1 stops the pull indicator, while after
            // one load-more the page is 2 and the load-more footer is stopped instead.
            mListGroup.stopDownPullRefresh();
        } else {
            mListGroup.stopLoadMore();
        }
    }
}
