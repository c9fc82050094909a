/*
 * Binds a ScanInputSwitch item to a row whose Switch cannot be toggled by touching it directly.
 * Tapping the content area flips the item's state and then sets the Switch, which fires the change
 * listener that reports to checkChange. Hidden items are collapsed to zero height.
 */
package com.brivitro.pdaunity.component.scanui.v1.base.input.checkswitch;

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

    private void setHeight(View view, int height){
        ViewGroup.LayoutParams params =  view.getLayoutParams();
        params.height = height;
        view.setLayoutParams(params);
    }

    @Override
    public void convert(BaseViewHolder helper, final ScanInputSwitch item) {
        if(item.isShow()){
            helper.getConvertView().setVisibility(View.VISIBLE);
            setHeight(helper.getConvertView(),ViewGroup.LayoutParams.WRAP_CONTENT);
            helper.setText(R.id.txt_name,item.getName());
            Switch s = helper.getView(R.id.sw);
            // Detached before setChecked so that restoring a recycled row's state does not report
            // a change for the wrong item.
            s.setOnCheckedChangeListener(null);
            s.setChecked(item.isCheck());
            // Direct touches on the switch are disabled, so the user toggles it through the
            // content click, which updates item.check first.
            s.setClickable(false);
            // Unlike the check box holder, this listener does not write item.check, because
            // onClick has already done so.
            s.setOnCheckedChangeListener(new Switch.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if(item.getCheckChange()!=null)
                    {
                        item.getCheckChange().change(helper.getAdapterPosition(),item,isChecked);
                    }
                }
            });

            helper.setOnClickListener(R.id.content, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Example: check is false, a tap sets it to true, and setChecked(true) on the
                    // switch then fires the listener with isChecked true.
                    item.setCheck(!item.isCheck());
                    helper.setChecked(R.id.sw,item.isCheck());

                }
            });

        }else{
            // Setting both GONE and zero height keeps the recycled row from taking any space.
            helper.getConvertView().setVisibility(View.GONE);
            setHeight(helper.getConvertView(),0);
        }

    }
}
