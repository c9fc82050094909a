/*
 * Binds a section header row on the custom tab. It inflates the group layout and writes the
 * header's name into its text view; the holder's type parameter pairs it with DIYGroupItem.
 */
package com.brivitro.pdaunity.module.function.pub.problemscan.select;

import com.brivitro.pdaunity.module.function.pub.R;
import com.brivitro.quickrecyclerviewadapter.quick.holder.MultiItemViewHolder;
import com.brivitro.quickrecyclerviewadapter.quick.holder.SimpleMultiItemViewHolder;

public class DIYGroupHolder extends SimpleMultiItemViewHolder<DIYGroupItem, ProblemSelectAdapter> {

    public DIYGroupHolder(ProblemSelectAdapter adapter) {
        super(adapter);
    }

    @Override
    public int layoutId() {
        return R.layout.item_problem_diygroup;
    }

    @Override
    public void flushView(MultiItemViewHolder multiItemViewHolder, DIYGroupItem multiItem) {
        multiItemViewHolder.setText(R.id.tv_group_name, multiItem.name);
    }

}
