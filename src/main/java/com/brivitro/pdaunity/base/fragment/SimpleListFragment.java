/*
 * List fragment without ListGroup paging: initView gets the adapter and layout manager from
 * subclass hooks, finds a RecyclerView and a LinearLayout in its own layout, and attaches the
 * adapter and layout manager to the RecyclerView. Unlike ListFragment, the default layout manager
 * refuses child requests to scroll themselves into view, so focus changes inside rows do not move
 * the list. Methods that forward to the RecyclerView or adapter need initView to have run first,
 * since those fields are null until then.
 */
package com.brivitro.pdaunity.base.fragment;

import android.graphics.Rect;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivitro.pdaunity.base.R;
import com.brivitro.quickrecyclerviewadapter.adapter.BaseQuickAdapter;

/**
 * 简单省略帮助类。{@link #getContentView()}
 *
 * @param <Adapter> 子类{@link com.brivitro.quickrecyclerviewadapter.adapter.BaseQuickAdapter}
 */
public abstract class SimpleListFragment<Adapter extends BaseQuickAdapter> extends MvpFragment {

    protected RecyclerView mRecyclerView;
    protected Adapter mAdapter;
    protected RecyclerView.LayoutManager mLayoutManager;
    /**
     * Looked up from the layout by id and only stored here for subclasses to use.
     */
    protected LinearLayout group;

    @Override
    public int getContentView() {
        return R.layout.fragment_support_simple_list;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // setupAdapter runs before mRecyclerView is assigned, so an override must not call
        // getRecyclerView.
        mAdapter = setupAdapter();
        mLayoutManager = setupLayoutManager();
        mRecyclerView = view.findViewById(R.id.list);
        group = view.findViewById(R.id.group);
        // Goes through getAdapter() rather than the field, so an overriding getAdapter decides
        // what the list shows.
        mRecyclerView.setAdapter(getAdapter());
        mRecyclerView.setLayoutManager(mLayoutManager);
    }

    /**
     * 添加实现 {@link #setupAdapter()} ,可以实现此回调，替代Adapter的生成方法
     *
     * @return
     */
    protected abstract Adapter setupAdapter();

    /**
     * 添加一个 画刷
     *
     * @param itemDecoration
     */
    public void addItemDecoration(RecyclerView.ItemDecoration itemDecoration) {
        mRecyclerView.addItemDecoration(itemDecoration);
    }

    /**
     * RecyclerView 的 布局管理器，可以重写此方法，替代LayoutManager的生成方法
     *
     * @return
     */
    protected RecyclerView.LayoutManager setupLayoutManager() {
        // Both overloads are overridden so that whichever one RecyclerView calls, returning false
        // reports that no scroll was done and the list stays put.
        return new LinearLayoutManager(getContext()) {
            /**
             * 不因子View请求显示区域而自动滚动列表。
             */
            @Override
            public boolean requestChildRectangleOnScreen(final RecyclerView parent, final View child, final Rect rect, final boolean immediate) {
                return false;
            }

            /**
             * 不因子View请求显示区域而自动滚动列表。
             */
            @Override
            public boolean requestChildRectangleOnScreen(final RecyclerView parent, final View child, final Rect rect, final boolean immediate, final boolean focusedChildVisible) {
                return false;
            }
        };
    }

    /**
     * @return 获取Adapter
     */
    protected Adapter getAdapter() {
        return mAdapter;
    }

    /**
     * @return 获取RecyclerView控件
     */
    protected RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    /**
     * 设置Item项点击事件
     *
     * @param onItemClickListener
     */
    public void setOnItemClickListener(BaseQuickAdapter.OnItemClickListener onItemClickListener) {
        // Replaces any listener already set on the adapter, and throws if called before initView
        // because mAdapter is still null.
        mAdapter.setOnItemClickListener(onItemClickListener);
    }
}
