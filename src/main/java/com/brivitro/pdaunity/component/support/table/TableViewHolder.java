/*
 * Binds a TableRow onto a fixed layout with up to four text columns. It hides every column first,
 * then shows and weights one view per cell in list order. The first cell sits inside a first_col
 * container that also holds an optional checkbox.
 */
package com.brivitro.pdaunity.component.support.table;

import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivitro.pdaunity.component.support.R;
import com.brivitro.quickrecyclerviewadapter.holder.BaseViewHolder;
import com.brivitro.quickrecyclerviewadapter.quick.holder.SimpleViewHolder;

public class TableViewHolder extends SimpleViewHolder<TableRow, TableAdapter> {
    public TableViewHolder(TableAdapter adapter) {
        super(adapter);
    }

    @Override
    public int layoutId() {
        return R.layout.item_table_row;
    }

    @Override
    public void flushView(BaseViewHolder holder, TableRow row) {
        // 列
        holder.getView(R.id.first_col).setVisibility(View.GONE);
        // Hiding all four slots first keeps a recycled view from showing columns left over from a
        // longer row.
        holder.getView(R.id.txt_2).setVisibility(View.GONE);
        holder.getView(R.id.txt_3).setVisibility(View.GONE);
        holder.getView(R.id.txt_4).setVisibility(View.GONE);
        // Only indices 0 to 3 match a case, so any cells past the fourth are skipped silently.
        for (int i = 0; i < row.getRows().size(); i++) {
            TableCol col = row.getRows().get(i);

            switch (i) {
                case 0:
                    TextView txtName = (TextView) holder.getView(R.id.txt_1);
                    // The layout's original gravity is stored once in the view's tag. It can then
                    // be restored when a checkable row follows a non-checkable one that forced
                    // centring on this recycled view.
                    if (txtName.getTag(R.id.txt_1) == null) {
                        txtName.setTag(R.id.txt_1, txtName.getGravity());
                    }
                    if (row.isCheckEnable()) {
                        holder.setVisible(R.id.check, true);
                        holder.setChecked(R.id.check, row.isCheck());
                        txtName.setGravity((Integer) txtName.getTag(R.id.txt_1));
                    } else {
                        holder.setVisible(R.id.check, false);
                        txtName.setGravity(Gravity.CENTER_HORIZONTAL);
                    }
                    setupText(holder, R.id.txt_1, col);
                    // The weight goes on the first_col container, not on txt_1, because that
                    // container is the LinearLayout child that also holds the checkbox.
                    setupCol(holder, R.id.first_col, col);
                    continue;
                // Example: a row with weights 1 and 2 shows first_col at weight 1 and txt_2 at
                // weight 2, and txt_3 and txt_4 stay gone.
                case 1:
                    setupText(holder, R.id.txt_2, col);
                    setupCol(holder, R.id.txt_2, col);
                    continue;
                case 2:
                    setupText(holder, R.id.txt_3, col);
                    setupCol(holder, R.id.txt_3, col);
                    continue;
                case 3:
                    setupText(holder, R.id.txt_4, col);
                    setupCol(holder, R.id.txt_4, col);
                    continue;
            }

        }
    }

    private void setupText(BaseViewHolder holder, int viewId, TableCol col) {
        holder.setText(viewId, col.getValue());
        // Marks the TextView as selected, which a TextView needs for marquee scrolling when its
        // layout enables it.
        holder.getView(viewId).setSelected(true);
    }

    private void setupCol(BaseViewHolder holder, int viewId, TableCol col) {
        View v = holder.getView(viewId);
        v.setVisibility(View.VISIBLE);
        // The cast requires every column view to be a direct child of a LinearLayout, or a
        // ClassCastException is thrown.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) v.getLayoutParams();
        layoutParams.weight = col.getWeight();
        v.setLayoutParams(layoutParams);
    }
}
