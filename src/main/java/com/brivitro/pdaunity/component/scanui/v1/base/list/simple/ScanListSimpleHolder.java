/*
 * Shows a ScanListSimple as up to four text cells. The cells are filled in order from the item's
 * strings, and any cell without a string is hidden.
 */
package com.brivitro.pdaunity.component.scanui.v1.base.list.simple;

import android.widget.TextView;

import com.brivitro.pdaunity.component.scanui.v1.R;
import com.brivitro.pdaunity.component.scanui.v1.base.ScanAdapter;
import com.brivitro.pdaunity.component.support.function.AbsBaseHolder;
import com.brivitro.quickrecyclerviewadapter.holder.BaseViewHolder;

public class ScanListSimpleHolder extends AbsBaseHolder<ScanAdapter, ScanListSimple> {

    public ScanListSimpleHolder(ScanAdapter adapter) {
        super(adapter);
    }

    /**
     * Cell ids in display order. The length of four caps how many strings are shown, and extra
     * strings in the item are ignored.
     */
    private int[] itemRes = new int[]{
            R.id.txt_1,
            R.id.txt_2,
            R.id.txt_3,
            R.id.txt_4,
    };

    @Override
    public int getContentView() {
        return R.layout.item_scanui_v1_list_simple;
    }

    @Override
    public void convert(BaseViewHolder holder, ScanListSimple item) {
        for (int i = 0; i < itemRes.length; i++) {
            int id = itemRes[i];
            // Filled cells are set visible again because a reused holder may have hidden them for
            // a shorter item.
            if(i < item.data.size()){
                String lab = item.data.get(i);
                TextView v = holder.getView(id);
                v.setText(lab);
                v.setSelected(true);
                holder.setVisible(id, true);
            }else {
                holder.setVisible(id, false);
            }
        }
    }

}
