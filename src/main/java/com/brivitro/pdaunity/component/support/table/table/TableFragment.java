/*
 * Base for paged table screens. Subclasses implement load(page, pageSize) and build rows with
 * newRow() and newCol(). newCol takes each cell's weight from the matching TableHeader. A shared
 * column cursor ties these calls to order: newRow must come before a row's cells, and the cells
 * must follow in column order.
 */
package com.brivitro.pdaunity.component.support.table.table;

import android.view.View;

import com.brivitro.pdaunity.base.fragment.LoadMoreFragment;
import com.brivitro.pdaunity.component.support.table.TableAdapter;
import com.brivitro.pdaunity.component.support.table.TableCol;
import com.brivitro.pdaunity.component.support.table.TableRow;
import com.brivitro.pdaunity.component.support.table.tableheader.TableHeader;
import com.brivitro.pdaunity.component.utils.PhoneManager;
import com.brivitro.quickrecyclerviewadapter.decoration.ColorDividerDecoration;

public abstract class TableFragment extends LoadMoreFragment<TableAdapter> {
    /**
     * Column cursor for newCol. newRow resets it, so the cells of one row must be created one
     * after another.
     */
    private int colIndex = 0;

    @Override
    protected void initView(View view) {
        super.initView(view);
        // Pages hold 30 rows.
        setPageSize(30);
        addItemDecoration(new ColorDividerDecoration(PhoneManager.getInstance().dip2px(1)));
    }

    @Override
    public void load() {
        load(mListGroup.getPage(), mListGroup.getPageSize());
    }

    @Override
    public void reload() {
        // The page is reset before loading, so a reload always starts at the first page.
        mListGroup.resetPage();
        load(mListGroup.getPage(), mListGroup.getPageSize());
    }

    public abstract void load(int page, int pageSize);

    @Override
    protected TableAdapter setupAdapter() {
        return new TableAdapter();
    }

    public TableRow newRow() {
        colIndex = 0;
        return TableRow.set();
    }

    public TableCol newCol(String value) {
        // The cursor advances even when no header exists. For example, the third newCol after
        // newRow asks for header index 2.
        TableHeader header = getTableHeader(colIndex++);
        TableCol col = new TableCol();
        if (header == null) {
            col.setWeight(1);
        } else {
            col.setWeight(header.weight);
        }
        col.setValue(value);
        return col;
    }

    /**
     * Returns null by default, which gives every cell weight 1. Subclasses override it to supply
     * per-column headers and weights.
     */
    public TableHeader getTableHeader(int index) {
        return null;
    }
}
