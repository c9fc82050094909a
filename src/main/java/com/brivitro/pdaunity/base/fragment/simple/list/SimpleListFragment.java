/*
 * Abstract base for list fragments that show strings through a new SimpleListAdapter; initView
 * adds nothing to the parent's setup.
 */
package com.brivitro.pdaunity.base.fragment.simple.list;

import android.view.View;

import com.brivitro.pdaunity.base.fragment.ListFragment;

public abstract class SimpleListFragment extends ListFragment<SimpleListAdapter> {

    @Override
    protected SimpleListAdapter setupAdapter() {
        return new SimpleListAdapter() ;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
    }
}
