/*
 * Holder that writes a string into the name view and tints the row whose adapter position equals
 * the stored index.
 */
package com.brivitro.pdaunity.base.fragment.simple.list;

import android.graphics.Color;

import com.brivitro.pdaunity.base.R;
import com.brivitro.quickrecyclerviewadapter.holder.BaseViewHolder;
import com.brivitro.quickrecyclerviewadapter.quick.holder.SimpleViewHolder;

public class SimpleListHolder extends SimpleViewHolder<String, SimpleListAdapter> {

    public SimpleListHolder(SimpleListAdapter adapter) {
        super(adapter);
    }

    @Override
    public int layoutId() {
        return R.layout.item_simple_list;
    }

    @Override
    public void flushView(BaseViewHolder holder, String data) {
        holder.setText(R.id.name, data);

        // The position is read at bind time, so a row is tinted only when it is bound while index
        // matches.
        if (holder.getAdapterPosition() == index) {
            holder.itemView.setBackgroundColor(Color.parseColor("#EBF2FF"));
        } else {
            // Resetting to white clears a tint left on a recycled row from an earlier position.
            holder.itemView.setBackgroundColor(Color.WHITE);
        }
    }

    private int index = -1;

    public void updateIndex(int index) {
        // A new index takes effect only when rows are bound again.
        this.index = index;
    }
}
