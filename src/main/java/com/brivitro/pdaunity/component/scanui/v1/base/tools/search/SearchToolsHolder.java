/*
 * Binds a SearchTools row into the support module's item_function_search_tools layout, setting the
 * done button's text and click listener and applying the item's bottom margin to the row view
 * itself.
 */
package com.brivitro.pdaunity.component.scanui.v1.base.tools.search;

import androidx.recyclerview.widget.RecyclerView;

import com.brivitro.pdaunity.component.scanui.v1.base.ScanAdapter;
import com.brivitro.pdaunity.component.support.R;
import com.brivitro.pdaunity.component.support.function.AbsBaseHolder;
import com.brivitro.quickrecyclerviewadapter.holder.BaseViewHolder;

public class SearchToolsHolder extends AbsBaseHolder<ScanAdapter, SearchTools> {

    public SearchToolsHolder(ScanAdapter scanAdapter) {
        super(scanAdapter);
    }

    @Override
    public int getContentView() {
        return R.layout.item_function_search_tools;
    }

    @Override
    public void convert(BaseViewHolder holder, SearchTools searchTools) {
        holder.setText(R.id.btn_done,searchTools.getDoneButtonText());
        holder.setOnClickListener(R.id.btn_done,searchTools.getDoneClick());
        // The cast assumes the row view carries RecyclerView layout params; writing the margin on
        // every bind and setting the params back relays the view, so a recycled row never keeps
        // another item's margin.
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.getConvertView().getLayoutParams();
        layoutParams.bottomMargin = searchTools.getMarginBottom();
        holder.getConvertView().setLayoutParams(layoutParams);
    }
}
