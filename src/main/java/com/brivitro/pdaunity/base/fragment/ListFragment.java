/*
 * Base fragment for a paged list. initView builds the adapter and layout manager through subclass
 * hooks, finds the ListGroup widget in its layout and wires both into it. The remaining methods
 * forward to that ListGroup or to the adapter, so they may only be called after initView has run;
 * before then those fields are null. Subclasses supply the adapter through setupAdapter and may
 * override setupLayoutManager, which defaults to a vertical LinearLayoutManager.
 */
package com.brivitro.pdaunity.base.fragment;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivitro.pdaunity.base.R;
import com.brivitro.pdaunity.base.widget.list.ListGroup;
import com.brivitro.quickrecyclerviewadapter.adapter.BaseQuickAdapter;

import java.util.List;

public abstract class ListFragment<Adapter extends BaseQuickAdapter> extends MvpFragment {

    protected ListGroup mListGroup;
    protected Adapter mAdapter;
    protected RecyclerView.LayoutManager mLayoutManager;

    @Override
    protected int getContentView() {
        return R.layout.fragment_support_list;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // The adapter and layout manager are created before the list widget is looked up, so an
        // override of setupAdapter or setupLayoutManager must not use mListGroup.
        mAdapter = setupAdapter();
        mLayoutManager = setupLayoutManager();
        mListGroup = view.findViewById(R.id.list);
        // Goes through getAdapter() rather than the field, so a subclass that overrides getAdapter
        // changes what the list shows.
        mListGroup.setAdapter(getAdapter());
        mListGroup.setLayoutManager(mLayoutManager);
    }


    /**
     * 添加实现 {@link #setupAdapter()} ,可以实现此回调，替代Adapter的生成方法
     * @return
     */
    protected abstract Adapter setupAdapter();

    /**
     * 添加一个 画刷
     * @param itemDecoration
     */
    public void addItemDecoration(RecyclerView.ItemDecoration itemDecoration) {
        mListGroup.addItemDecoration(itemDecoration);
    }

    /**
     * RecyclerView 的 布局管理器，可以重写此方法，替代LayoutManager的生成方法
     * @return
     */
    protected RecyclerView.LayoutManager setupLayoutManager() {
        return new LinearLayoutManager(getContext());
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
        return mListGroup.getRecyclerView();
    }

    /**
     * 设置Item项点击事件
     * @param onItemClickListener
     */
    public void setOnItemClickListener(BaseQuickAdapter.OnItemClickListener onItemClickListener) {
        // Replaces the adapter's listener; SettingFragment registers itself here in initView, so
        // calling this afterwards replaces its row-click handling.
        mAdapter.setOnItemClickListener(onItemClickListener);
    }

    /** 设置每一页加载的数量。 */
    public void setPageSize(int pageSize) {
        mListGroup.setPageSize(pageSize);
    }

    /**
     * 显示一个错误
     */
    public void showError(String errorText) {
        mListGroup.showError(errorText);
    }

    /**
     * 显示为空
     */
    public void showEmpty() {
        mListGroup.showEmpty();
    }

    /**
     * 显示加载中。
     */
    public void showLoading() {
        mListGroup.showLoading();
    }

    public void setListData(List data) {
        // The list is passed untyped, so its element type is not checked against the adapter's
        // item type.
        mListGroup.setData(data);
    }
}
