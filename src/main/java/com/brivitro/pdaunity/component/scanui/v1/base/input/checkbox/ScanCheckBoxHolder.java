/*
 * Binds a ScanCheckBox item to its row: a visible item gets its label, checked state and
 * listeners, while a hidden one is collapsed. The check box listener updates the item before
 * notifying checkChange. The tip icon forwards clicks to onTipClick. Both callbacks use the
 * holder's adapter position as read when the event fires.
 */
package com.brivitro.pdaunity.component.scanui.v1.base.input.checkbox;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.brivitro.pdaunity.component.scanui.v1.R;
import com.brivitro.pdaunity.component.scanui.v1.base.ScanAdapter;
import com.brivitro.pdaunity.component.support.function.AbsBaseHolder;
import com.brivitro.quickrecyclerviewadapter.holder.BaseViewHolder;

public class ScanCheckBoxHolder extends AbsBaseHolder<ScanAdapter, ScanCheckBox> {
    public ScanCheckBoxHolder(ScanAdapter adapter) {
        super(adapter);
    }

    @Override
    public int getContentView() {
        return R.layout.item_scanui_v1_check_box;
    }

    /**
     * Restores WRAP_CONTENT for shown rows and forces 0 for hidden ones, because a recycled view
     * may still carry the other state.
     */
    private void setHeight(View view, int height){
        ViewGroup.LayoutParams params =  view.getLayoutParams();
        params.height = height;
        view.setLayoutParams(params);
    }

    @Override
    public void convert(BaseViewHolder helper, final ScanCheckBox item) {
        if(item.isShow()){
            helper.getConvertView().setVisibility(View.VISIBLE);
            setHeight(helper.getConvertView(),ViewGroup.LayoutParams.WRAP_CONTENT);
            helper.setText(R.id.cb_remember,item.getName());
            CheckBox cb_remember = helper.getView(R.id.cb_remember);
            // The listener is removed before setChecked; otherwise the previous binding's listener
            // would fire for this programmatic change and write the state into an old item.
            cb_remember.setOnCheckedChangeListener(null);
            cb_remember.setChecked(item.isCheck());
            cb_remember.setClickable(true);
            cb_remember.setOnCheckedChangeListener(new  CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    item.setCheck(isChecked);
                    if(item.getCheckChange()!=null) {
                        // The position is read when the event fires, not at bind time, so rows
                        // inserted above do not leave it stale.
                        item.getCheckChange().change(helper.getAdapterPosition(),item, isChecked);
                    }
                }
            });


            helper.setOnClickListener(R.id.iv_tip, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(item.getOnTipClick() != null){
                        item.getOnTipClick().click(helper.getAdapterPosition(), item);
                    }
                }
            });

        }else{
            // Setting both GONE and zero height keeps the recycled row from taking any space in
            // the list.
            helper.getConvertView().setVisibility(View.GONE);
            setHeight(helper.getConvertView(),0);
        }

    }
}
