/*
 * Binds a ScanListSimpleHeader the way ScanListSimpleHolder binds its rows, putting up to four
 * labels into fixed cells and hiding the rest. It then paints the whole row with the item's
 * background colour.
 */
package com.brivitro.pdaunity.component.scanui.v1.base.list.simple.header;

import com.brivitro.pdaunity.component.scanui.v1.R;
import com.brivitro.pdaunity.component.scanui.v1.base.ScanAdapter;
import com.brivitro.pdaunity.component.support.function.AbsBaseHolder;
import com.brivitro.quickrecyclerviewadapter.holder.BaseViewHolder;

public class ScanListSimpleHeaderHolder extends AbsBaseHolder<ScanAdapter, ScanListSimpleHeader> {

    public ScanListSimpleHeaderHolder(ScanAdapter adapter) {
        super(adapter);
    }

    /**
     * Only these four cells exist, so labels after the fourth are not shown.
     */
    private int[] itemRes = new int[]{
            R.id.txt_1,
            R.id.txt_2,
            R.id.txt_3,
            R.id.txt_4,
    };

    @Override
    public int getContentView() {
        return R.layout.item_scanui_v1_list_simple_header;
    }

    @Override
    public void convert(BaseViewHolder holder, ScanListSimpleHeader item) {
        for (int i = 0; i < itemRes.length; i++) {
            int id = itemRes[i];
            if(i < item.data.size()){
                String lab = item.data.get(i);
                holder.setText(id,lab);
                holder.setVisible(id, true);
            }else {
                holder.setVisible(id, false);
            }
        }

        // Set on every bind, so a reused row never keeps another header's colour.
        holder.getConvertView().setBackgroundColor(item.backgroundColor);
    }
}
