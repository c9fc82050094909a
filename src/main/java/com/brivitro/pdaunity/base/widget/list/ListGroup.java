/*
 * Wraps a RecyclerView in a SwipeRefreshLayout with empty, loading and error panels, and keeps the
 * page number for a paged list fed through a Callback. A refresh, started by a pull, the error
 * panel's button or activeRefresh, resets the page to the start page and calls onRefresh; a
 * load-more request from the adapter calls onLoadMore. mPage moves past the start page only
 * through switchNextPage, and setData treats a call as a refresh only while mPage equals
 * mPageStart, replacing data then and appending otherwise. Each show method leaves exactly one of
 * the list and the three panels visible.
 */
package com.brivitro.pdaunity.base.widget.list;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.brivitro.pdaunity.base.R;
import com.brivitro.pdaunity.component.log.XLog;
import com.brivitro.quickrecyclerviewadapter.adapter.BaseQuickAdapter;

import java.util.List;

public class ListGroup extends FrameLayout {

    private static final String TAG = "ListGroup";

    /**
     * A page with at least this many items is taken to mean that more pages may follow.
     */
    private static final int DEFAULT_PAGE_SIZE = 30;

    private final SwipeRefreshLayout mSwipeRefreshLayout;
    private final RecyclerView mRecyclerView;
    private final ListEmpty mListEmpty;
    private final ListLoading mListLoading;
    private final ListError mListError;
    private BaseQuickAdapter mAdapter;
    private Callback mCallback;
    private int mPageSize = DEFAULT_PAGE_SIZE;

    // 起始页码
    private int mPageStart = 1;
    /**
     * Copied once at construction, and setPageStart changes only mPageStart. For example,
     * setPageStart(0) right after construction leaves mPage at 1, so hasFirstPage stays false
     * until resetPage or a refresh.
     */
    private int mPage = mPageStart;

    // 是否设置了下拉刷新
    private boolean mDownPullRefreshEnable = false;
    // 是否启用加载更多
    private boolean mLoadMoreEnable = false;

    public ListGroup(Context context) {
        this(context, null);
    }

    public ListGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ListGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.layout_list, this);

        mSwipeRefreshLayout = findViewById(R.id.swipeLayout);
        mRecyclerView = findViewById(R.id.recyclerView);
        mListEmpty = findViewById(R.id.list_empty);
        mListLoading = findViewById(R.id.list_loading);
        mListError = findViewById(R.id.list_error);

        // Retry from the error panel: the loading panel replaces it, then a refresh runs through
        // the callback.
        mListError.setButtonListener(v -> {
            showLoading();
            activeRefresh();
        });

        mSwipeRefreshLayout.setColorSchemeColors(Color.rgb(47, 223, 189));
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                activeRefresh();
            }
        });
        // Pull-to-refresh starts disabled; setEnableDownPullRefresh or enableLoad turns it on.
        setEnableDownPullRefresh(false);
    }

    public void activeRefresh() {
        // With no callback nothing happens, not even the page reset.
        if (mCallback == null) return;

        // 主动触发刷新
        startDownPullRefresh();
        mCallback.onRefresh();
    }

    private void showErrorToast(String msg) {
        if (mCallback == null) return;
        mCallback.onErrorToast(msg);
    }

    public void resetPage() {
        mPage = mPageStart;
    }

    /**
     * Only resets the page. The spinner is stopped later by setData for a first page, or by
     * showError when data is already shown.
     */
    private void startDownPullRefresh() {
        resetPage();
    }

    public void stopDownPullRefresh() {
        mSwipeRefreshLayout.setRefreshing(false);
    }

    public void enableLoad(boolean enable) {
        setEnableLoadMore(enable);
        setEnableDownPullRefresh(enable);
    }

    /**
     * 设置是否启用下拉刷新功能
     */
    public void setEnableDownPullRefresh(boolean enable) {
        mDownPullRefreshEnable = enable;
        mSwipeRefreshLayout.setEnabled(enable);
    }

    public void setEnableLoadMore(boolean enable) {
        mLoadMoreEnable = enable;
        XLog.e(TAG, "setEnableLoadMore %b", enable);
    }

    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    public ListEmpty getListEmpty() {
        return mListEmpty;
    }

    public ListLoading getListLoading() {
        return mListLoading;
    }

    public void showEmpty() {
        Log.d(TAG, "showEmpty");
        mRecyclerView.setVisibility(View.INVISIBLE);
        mListEmpty.setVisibility(View.VISIBLE);
        mListLoading.setVisibility(View.INVISIBLE);
        mListError.setVisibility(View.INVISIBLE);
    }

    public void showLoading() {
        Log.d(TAG, "showLoading");
        mRecyclerView.setVisibility(View.INVISIBLE);
        mListEmpty.setVisibility(View.INVISIBLE);
        mListLoading.setVisibility(View.VISIBLE);
        mListError.setVisibility(View.INVISIBLE);
    }

    public void showList() {
        Log.d(TAG, "showList");

        setEnableDownPullRefresh(mDownPullRefreshEnable);
        mRecyclerView.setVisibility(View.VISIBLE);
        mListEmpty.setVisibility(View.INVISIBLE);
        mListLoading.setVisibility(View.INVISIBLE);
        mListError.setVisibility(View.INVISIBLE);
    }

    public void showError(String msg) {
        Log.d(TAG, "showError");
        // With nothing loaded, the error replaces the list and pull-to-refresh is disabled,
        // including the stored flag, so the retry button is the way back. With items shown, the
        // list stays and the message goes to onErrorToast. mAdapter must be set first.
        if (mAdapter.getData().size() == 0) {
            setEnableDownPullRefresh(false);

            mRecyclerView.setVisibility(View.INVISIBLE);
            mListEmpty.setVisibility(View.INVISIBLE);
            mListLoading.setVisibility(View.INVISIBLE);
            mListError.setVisibility(View.VISIBLE);
            mListError.setMessage(msg);
        } else {
            showList();
            stopDownPullRefresh();
            showErrorToast(msg);
        }
    }

    public void setLayoutManager(RecyclerView.LayoutManager layout) {
        mRecyclerView.setLayoutManager(layout);
    }

    public void addItemDecoration(RecyclerView.ItemDecoration decor) {
        mRecyclerView.addItemDecoration(decor);
    }

    public void setAdapter(BaseQuickAdapter adapter) {
        mAdapter = adapter;
        mRecyclerView.setAdapter(adapter);
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    private final BaseQuickAdapter.RequestLoadMoreListener mRequestLoadMoreListener = new BaseQuickAdapter.RequestLoadMoreListener() {
        @Override
        public void onLoadMoreRequested() {
            if (mCallback == null) return;
            mCallback.onLoadMore();
        }
    };

    public void loadMoreFail() {
        mAdapter.loadMoreFail();
    }

    /**
     * The only place mPage grows: starting at 1, two calls give 3, and setData will then append.
     */
    public void switchNextPage() {
        mPage += 1;
    }

    public void setPageStart(int pageStart) {
        mPageStart = pageStart;
    }

    public int getPageSize() {
        return mPageSize;
    }

    public void setPageSize(int pageSize) {
        mPageSize = pageSize;
    }

    public int getPage() {
        return mPage;
    }

    public boolean hasFirstPage() {
        return mPage == mPageStart;
    }

    /**
     * The call counts as a refresh only when mPage is the start page. For example, with a page size of 30, a
     * refresh with 30 items opens load more and completes it. With 12 items it calls
     * loadMoreEnd(true). On later pages, a null or empty list appends nothing and calls
     * loadMoreEnd(false).
     */
    public void setData(List data) {
        boolean isRefresh = hasFirstPage();
        Log.d(TAG, "isRefresh:" + isRefresh);

        int size = 0;
        if (data != null) {
            size = data.size();
        }

        // A first page replaces the adapter data and ends the spinner. The empty panel is chosen
        // from the adapter's item count after the replacement, not from size.
        if (isRefresh) {
            mAdapter.setNewData(data);
            stopDownPullRefresh();
            Log.d(TAG, "item count:" + mAdapter.getItemCount());
            if (mAdapter.getItemCount() == 0) {
                showEmpty();
            } else {
                showList();
            }
            // The load-more listener is attached only here, so a short first page never registers
            // it.
            if (size >= mPageSize) {
                if (mLoadMoreEnable) {
                    openLoadMore();
                }
            }
        } else {
            if (size > 0) {
                mAdapter.addData(data);
            }
        }

        // With load more off, setData leaves the adapter's load-more state untouched.
        if (!mLoadMoreEnable) {
            return;
        }

        // A page with fewer than mPageSize items ends load more and passes whether it was the
        // first page; a full page calls loadMoreComplete instead.
        if (size < mPageSize) {
            mAdapter.loadMoreEnd(isRefresh);
        } else {
            mAdapter.loadMoreComplete();
        }
    }

    public void stopLoadMore() {
        mAdapter.loadMoreComplete();
    }

    /**
     * setData calls this only while mLoadMoreEnable is true, so from there it registers the
     * listener with the RecyclerView; the same flag drives the adapter's enable state.
     */
    private void openLoadMore() {
        if (mAdapter == null) return;

        if (mLoadMoreEnable) {
            mAdapter.setOnLoadMoreListener(mRequestLoadMoreListener, mRecyclerView);
        } else {
            mAdapter.setOnLoadMoreListener(null);
        }
        mAdapter.setEnableLoadMore(mLoadMoreEnable);
    }

    /**
     * onRefresh follows a page reset, onLoadMore follows an adapter load-more request, and
     * onErrorToast receives showError messages while data is shown.
     */
    public interface Callback {

        void onRefresh();

        void onLoadMore();

        void onErrorToast(String errMsg);
    }
}
