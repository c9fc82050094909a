/*
 * Draws a system phrase row as a number, a dot and the phrase text.
 */
package com.brivitro.pdaunity.module.function.pub.problemscan.select;

import com.brivitro.pdaunity.module.function.pub.R;
import com.brivitro.quickrecyclerviewadapter.quick.holder.MultiItemViewHolder;
import com.brivitro.quickrecyclerviewadapter.quick.holder.SimpleMultiItemViewHolder;

public class SystemHolder extends SimpleMultiItemViewHolder<SystemItem, ProblemSelectAdapter> {

    public SystemHolder(ProblemSelectAdapter adapter) {
        super(adapter);
    }

    @Override
    public int layoutId() {
        return R.layout.item_problem_system_template;
    }

    @Override
    public void flushView(MultiItemViewHolder multiItemViewHolder, SystemItem multiItem) {
        // Unlike the other rows, the number is the row's layout position plus one. The system tab
        // holds no header rows, so the first phrase shows as "1.".
        int pos = multiItemViewHolder.getLayoutPosition() + 1;
        multiItemViewHolder.setText(R.id.tv_content, pos + "." + multiItem.name);
    }
}
