/*
 * Builder-style holder for one table row: an ordered list of cells and flags for a checkbox in the
 * first cell.
 */
package com.brivitro.pdaunity.component.support.table;

import java.util.ArrayList;
import java.util.List;

public class TableRow {
    /**
     * Despite its name, this list holds the row's columns in display order. Index 0 is the first
     * column.
     */
    private List<TableCol> rows = new ArrayList<>();
    private boolean checkEnable = false;
    private boolean check = false;

    public List<TableCol> getRows() {
        return rows;
    }

    public boolean isCheckEnable() {
        return checkEnable;
    }

    public boolean isCheck() {
        return check;
    }

    public static TableRow set() {
        return new TableRow();
    }

    public TableRow add(TableCol col) {
        rows.add(col);
        return this;
    }

    public TableRow checkEnable() {
        checkEnable = true;
        return this;
    }

    /**
     * Returns the same instance. It only closes a chain such as
     * set().add(col).checkEnable().build().
     */
    public TableRow build() {
        return this;
    }
}
