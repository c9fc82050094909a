/*
 * Base for list fragments whose rows are shown by a TableAdapter; after the parent's view setup it
 * sets paging, turns on load-more and adds a thin divider.
 */
package com.brivitro.pdaunity.component.support.table.tablelist;

import android.view.View;

import com.brivitro.pdaunity.base.fragment.ListFragment;
import com.brivitro.pdaunity.component.support.table.TableAdapter;
import com.brivitro.pdaunity.component.utils.PhoneManager;
import com.brivitro.quickrecyclerviewadapter.decoration.ColorDividerDecoration;

/**
 * 表格为列表的碎片的基类
 */

public abstract class TableListFragment extends ListFragment<TableAdapter> {

    @Override
    protected void initView(View view) {
        super.initView(view);
        // 50 is the page size handed to the list group.
        mListGroup.setPageSize(50);
        mListGroup.enableLoad(true);
        // dip2px converts 1 dp to pixels, so the divider stays one density-independent pixel thick
        // on any screen.
        addItemDecoration(new ColorDividerDecoration(PhoneManager.getInstance().dip2px(1)));
    }

    @Override
    protected TableAdapter setupAdapter() {
        return new TableAdapter();
    }
}
