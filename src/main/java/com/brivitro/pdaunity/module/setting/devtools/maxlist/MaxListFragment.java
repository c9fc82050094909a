/*
 * Fills the list with 10000 generated rows in one setListData call, after setting the page size to
 * Integer.MAX_VALUE.
 */
package com.brivitro.pdaunity.module.setting.devtools.maxlist;

import android.view.View;

import com.brivitro.pdaunity.base.fragment.ListFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 万向列表测试: fills the list with many rows at once, to see the list scroll them.
 */
public class MaxListFragment extends ListFragment<MaxListAdapter> {

    private static final int COUNT = 10000;

    @Override
    protected MaxListAdapter setupAdapter() {
        return new MaxListAdapter();
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        setPageSize(Integer.MAX_VALUE);
        List<String> list = new ArrayList<>();
        for (int i = 1; i <= COUNT; i++) {
            // Rows are numbered from 1, e.g. i = 3 gives 第3行 and the last row is 第10000行.
            list.add(String.format(Locale.CHINESE, "第%d行", i));
        }
        setListData(list);
    }
}
