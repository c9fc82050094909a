/*
 * Recycler adapter that shows one String per row; each row is inflated from item_simple_list.
 */
package com.brivitro.pdaunity.base.adapter;

import com.brivitro.pdaunity.base.R;
import com.brivitro.quickrecyclerviewadapter.adapter.BaseQuickAdapter;
import com.brivitro.quickrecyclerviewadapter.holder.BaseViewHolder;

/**
 * 每行显示一个字符串的列表 Adapter
 */
public class SimpleArrayTextAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public SimpleArrayTextAdapter() {
        super(R.layout.item_simple_list);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        // Puts the row's string into the view with id name.
        helper.setText(R.id.name, item);
    }
}
