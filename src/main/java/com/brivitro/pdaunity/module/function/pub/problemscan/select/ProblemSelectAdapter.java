/*
 * Single multi-type adapter behind both tabs of the problem-reason list. It starts empty, and the
 * fragment fills or replaces its data.
 */
package com.brivitro.pdaunity.module.function.pub.problemscan.select;

import com.brivitro.quickrecyclerviewadapter.entity.MultiItemEntity;
import com.brivitro.quickrecyclerviewadapter.quick.adapter.SimpleQuickMultiItemAdapter;

import java.util.ArrayList;

public class ProblemSelectAdapter extends SimpleQuickMultiItemAdapter<MultiItemEntity> {

    public ProblemSelectAdapter() {
        super(new ArrayList<MultiItemEntity>());
    }

    @Override
    protected void getHolderClass() {
        // Registers one holder for each of the four row classes the fragment adds: system, saved,
        // fixed custom and group header.
        addHolderClass(SystemHolder.class);
        addHolderClass(ExistHolder.class);
        addHolderClass(DiyHolder.class);
        addHolderClass(DIYGroupHolder.class);
    }
}
