/*
 * Draws a saved template row as its stored number, a dot and its name.
 */
package com.brivitro.pdaunity.module.function.pub.problemscan.select;

import com.brivitro.pdaunity.module.function.pub.R;
import com.brivitro.quickrecyclerviewadapter.quick.holder.MultiItemViewHolder;
import com.brivitro.quickrecyclerviewadapter.quick.holder.SimpleMultiItemViewHolder;

public class ExistHolder extends SimpleMultiItemViewHolder<ExistItem, ProblemSelectAdapter> {

    public ExistHolder(ProblemSelectAdapter adapter) {
        super(adapter);
    }

    @Override
    public int layoutId() {
        return R.layout.item_problem_exist_template;
    }

    @Override
    public void flushView(MultiItemViewHolder multiItemViewHolder, ExistItem multiItem) {
        multiItemViewHolder.getLayoutPosition();
        // The number comes from initExistData, which counts from 1 in query order, so the first
        // saved template reads "1." even though a header row sits above it.
        multiItemViewHolder.setText(R.id.tv_content, (multiItem.position) + "." + multiItem.name);
    }
}
