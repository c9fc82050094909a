/*
 * Holder for a blank spacer row: it inflates item_setting_margin and sets the height of its
 * content view to the row's margin value.
 */
package com.brivitro.pdaunity.base.fragment.setting;

import android.view.View;
import android.view.ViewGroup;

import com.brivitro.pdaunity.base.R;
import com.brivitro.pdaunity.base.fragment.SettingBuilder;
import com.brivitro.quickrecyclerviewadapter.quick.holder.MultiItemViewHolder;
import com.brivitro.quickrecyclerviewadapter.quick.holder.SimpleMultiItemViewHolder;

public class SettingMarginHolder extends SimpleMultiItemViewHolder<SettingBuilder.Margin, SettingAdapter> {

    public SettingMarginHolder(SettingAdapter adapter) {
        super(adapter);
    }

    @Override
    public int layoutId() {
        return R.layout.item_setting_margin;
    }

    @Override
    public void flushView(MultiItemViewHolder holder, SettingBuilder.Margin data) {
        View view = holder.getView(R.id.content);
        // The params from inflation are edited and set back so the view lays out again at the new
        // height; LayoutParams.height is in pixels, so getMargin must be too.
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.height = data.getMargin();
        view.setLayoutParams(params);
    }
}
