/*
 * Binds a ScanInputSwitch item to the switch row layout. A visible item gets its label and switch
 * state. Tapping the row content flips the item's check flag and pushes it to the switch, whose
 * listener forwards the change to the item's checkChange callback. A hidden item collapses its row
 * to zero height.
 */
package com.brivitro.pdaunity.component.scanui.v1.base.input.check;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Switch;

import com.brivitro.pdaunity.component.scanui.v1.R;
import com.brivitro.pdaunity.component.scanui.v1.base.ScanAdapter;
import com.brivitro.pdaunity.component.support.function.AbsBaseHolder;
import com.brivitro.quickrecyclerviewadapter.holder.BaseViewHolder;

public class ScanInputSwitchHolder extends AbsBaseHolder<ScanAdapter, ScanInputSwitch> {

    public ScanInputSwitchHolder(ScanAdapter adapter) {
        super(adapter);
    }

    @Override
    public int getContentView() {
        return R.layout.item_scanui_v1_input_switch;
    }

    private void setHeight(View v, int height) {
        ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
        layoutParams.height = height;
        v.setLayoutParams(layoutParams);
    }

    @Override
    public void convert(BaseViewHolder helper, ScanInputSwitch item) {
        if (item.isShow()) {
            helper.getConvertView().setVisibility(View.VISIBLE);
            // Rows are recycled, so a row that was collapsed for a hidden item must have its
            // height restored here.
            setHeight(helper.getConvertView(), ViewGroup.LayoutParams.WRAP_CONTENT);
            helper.setText(R.id.txt_name, item.getName());
            Switch sw = helper.getView(R.id.sw);
            // Clear the old listener before setting the state, so a recycled view does not fire
            // the previous item's callback during binding.
            sw.setOnCheckedChangeListener(null);
            sw.setChecked(item.isCheck());
            // The switch ignores direct touches; toggling happens only through the content click
            // below.
            sw.setClickable(false);
            sw.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (item.getCheckChange() != null) {
                        item.getCheckChange().change(helper.getAdapterPosition(), item, isChecked);
                    }
                }
            });
            helper.setOnClickListener(R.id.content, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    item.setCheck(!item.isCheck());
                    // Setting the switch here fires the listener set above, which reports the new
                    // state to checkChange with the current adapter position.
                    helper.setChecked(R.id.sw, item.isCheck());
                }
            });
        } else {
            helper.getConvertView().setVisibility(View.GONE);
            // GONE alone can still leave space in the list, so the height is also forced to 0.
            setHeight(helper.getConvertView(), 0);
        }

    }
}
