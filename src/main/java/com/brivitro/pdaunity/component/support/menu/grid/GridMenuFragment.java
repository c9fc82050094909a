/*
 * Base list fragment that lays MenuItem entries out in a four-column grid and opens the route path
 * of the tapped item. initView runs the base setup first and then registers the fragment as the
 * adapter's item click listener, which relies on the adapter already existing.
 */
package com.brivitro.pdaunity.component.support.menu.grid;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivitro.pdaunity.base.fragment.ListFragment;
import com.brivitro.pdaunity.component.support.menu.MenuItem;
import com.brivitro.pdaunity.component.utils.TextUtils;
import com.brivitro.quickrecyclerviewadapter.adapter.BaseQuickAdapter;
import com.brivitro.zrouter.ZRouter;

public abstract class GridMenuFragment extends ListFragment<GridMenuAdapter> implements BaseQuickAdapter.OnItemClickListener {

    @Override
    protected void initView(View view) {
        super.initView(view);
        getAdapter().setOnItemClickListener(this);
    }

    @Override
    public RecyclerView.LayoutManager setupLayoutManager() {
        return new GridLayoutManager(getContext(), 4);
    }

    @Override
    protected GridMenuAdapter setupAdapter() {
        return new GridMenuAdapter();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        MenuItem item = getAdapter().getItem(position);

        // A tap on a position with no item, or on an item with an empty path, does nothing, so
        // entries without a route are display-only.
        if (item == null) return;

        if (TextUtils.isEmpty(item.path)) return;

        ZRouter.getInstance().build(item.path).jump();
    }
}
