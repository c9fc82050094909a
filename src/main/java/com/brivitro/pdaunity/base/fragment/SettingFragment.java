/*
 * ListFragment that shows a settings list defined by a SettingBuilder and dispatches row clicks to
 * the items' own callbacks. setupAdapter asks the subclass for its builder, keeps it, and feeds
 * the result of build() into a SettingAdapter; onItemClick looks up the clicked item by position
 * in that same builder.
 */
package com.brivitro.pdaunity.base.fragment;

import android.util.Log;
import android.view.View;

import com.brivitro.pdaunity.base.fragment.setting.SettingAdapter;
import com.brivitro.quickrecyclerviewadapter.adapter.BaseQuickAdapter;

public abstract class SettingFragment extends ListFragment<SettingAdapter> implements BaseQuickAdapter.OnItemClickListener {


    protected SettingBuilder mBuilder;


    public SettingFragment() {
    }


    @Override
    protected SettingAdapter setupAdapter() {
        SettingBuilder builder = getSettingConfig();
        // A null config fails fast during initView, before any list is set up.
        if (builder == null) throw new IllegalArgumentException("请设置Adapter");
        mBuilder = builder;
        return new SettingAdapter(builder.build());
    }

    /**
     * 获取配置
     *
     * @return
     */
    protected abstract SettingBuilder getSettingConfig();

    @Override
    protected void initView(View view) {
        super.initView(view);
        getAdapter().setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        Log.d("123", "点击" + position);
        if (mBuilder != null) {
            // Assumes adapter positions match the order of the builder's list, which holds while
            // no items are added after build().
            SettingBuilder.Item clickItem = mBuilder.getItems().get(position);
            if (clickItem instanceof SettingBuilder.ClickItem) {
                SettingBuilder.ClickItem item = (SettingBuilder.ClickItem) clickItem;
                if (item.triggerClick()) {
                    // The item goes back into the adapter at its position only when the callback
                    // returns true, so the adapter can redraw that row with the updated state.
                    getAdapter().setData(position, clickItem);
                }
            }
        }

    }
}
