/*
 * Draws a fixed custom template row as its stored number, a dot and its name, for example
 * "3.Damaged box" for the third row loaded.
 */
package com.brivitro.pdaunity.module.function.pub.problemscan.select;

import com.brivitro.pdaunity.module.function.pub.R;
import com.brivitro.quickrecyclerviewadapter.quick.holder.MultiItemViewHolder;
import com.brivitro.quickrecyclerviewadapter.quick.holder.SimpleMultiItemViewHolder;

public class DiyHolder extends SimpleMultiItemViewHolder<DIYItem, ProblemSelectAdapter> {

    public DiyHolder(ProblemSelectAdapter adapter) {
        super(adapter);
    }

    @Override
    public int layoutId() {
        return R.layout.item_problem_diy_template;
    }

    @Override
    public void flushView(MultiItemViewHolder multiItemViewHolder, DIYItem multiItem) {
        multiItemViewHolder.getLayoutPosition();
        // Uses the number given when the list was built, not the row's place in the adapter, so
        // the header rows above do not shift it.
        multiItemViewHolder.setText(R.id.tv_content, (multiItem.position) + "." + multiItem.name);
    }
}
