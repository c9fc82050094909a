/*
 * Table fragment whose layout adds a header bar: during initView it asks the subclass for its
 * column headers, builds the header view from them, and later serves them one column at a time.
 */
package com.brivitro.pdaunity.component.support.table.tableheader;

import android.view.View;

import com.brivitro.pdaunity.component.support.R;
import com.brivitro.pdaunity.component.support.table.table.TableFragment;
import com.brivitro.pdaunity.component.support.widget.TableHeaderView;

/**
 * 带顶部表头条目的碎片类
 */

public abstract class TableHeaderFragment extends TableFragment{

    private TableHeaderView mHeader;
    private TableHeader[] mHeaders;

    @Override
    public int getContentView() {
        return R.layout.fragment_table_header;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // The subclass must have its headers ready when initView runs, because getTableHeader(int)
        // reads this array from then on.
        mHeaders = getTableHeader();

        mHeader = (TableHeaderView) findViewById(R.id.header);
        mHeader.create(mHeaders);
    }

    @Override
    public TableHeader getTableHeader(int col) {
        // A column at or past the end gives null, e.g. col 3 with three headers.
        if (mHeaders.length <= col){
            return null;
        }
        return mHeaders[col];
    }

    /**
     * @return 返回表格的头部表头条目
     */
    public abstract TableHeader[] getTableHeader();
}
