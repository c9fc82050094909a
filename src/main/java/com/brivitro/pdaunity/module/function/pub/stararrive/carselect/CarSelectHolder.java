/*
 * Renders one plate string per list row: it uses the item_select_car layout and writes the string
 * into txt_name.
 */
package com.brivitro.pdaunity.module.function.pub.stararrive.carselect;

import com.brivitro.pdaunity.module.function.pub.R;
import com.brivitro.quickrecyclerviewadapter.holder.BaseViewHolder;
import com.brivitro.quickrecyclerviewadapter.quick.holder.SimpleViewHolder;

public class CarSelectHolder extends SimpleViewHolder<String, CarSelectAdapter> {

    public CarSelectHolder(CarSelectAdapter adapter) {
        super(adapter);
    }

    @Override
    public int layoutId() {
        return R.layout.item_select_car;
    }

    @Override
    public void flushView(BaseViewHolder helper, String item) {

        helper.setText(R.id.txt_name, item);

    }

}
