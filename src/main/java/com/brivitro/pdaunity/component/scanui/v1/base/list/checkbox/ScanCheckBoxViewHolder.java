/*
 * Binds a ScanCheckBoxDetail to the checkbox_list_item layout: bill code, receiver name, a masked
 * receiver phone and the checkbox state. Tapping the checkbox copies its new checked state into
 * the item before notifying the item's listener. That keeps the model in step with the screen, so
 * a later bind of a recycled view shows the right state.
 */
package com.brivitro.pdaunity.component.scanui.v1.base.list.checkbox;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.brivitro.pdaunity.component.scanui.v1.R;
import com.brivitro.pdaunity.component.utils.TextUtils;
import com.brivitro.quickrecyclerviewadapter.holder.BaseViewHolder;
import com.brivitro.quickrecyclerviewadapter.quick.holder.SimpleViewHolder;

public class ScanCheckBoxViewHolder extends SimpleViewHolder<ScanCheckBoxDetail, ScanCheckBoxAdapter> {

    public ScanCheckBoxViewHolder(ScanCheckBoxAdapter owner) {
        super(owner);
    }

    @Override
    public int layoutId() {
        return R.layout.checkbox_list_item;
    }

    @Override
    public void flushView(BaseViewHolder holder, final ScanCheckBoxDetail item) {
        TextView txtBillCode = (TextView) holder.getView(R.id.txt_billcode);
        txtBillCode.setText(item.billCode);
        txtBillCode.setSelected(true);
        TextView txtReceiverName = (TextView) holder.getView(R.id.receiver_name);
        txtReceiverName.setText(item.receiverName);
        txtReceiverName.setSelected(true);
        TextView txtReceiverPhone = (TextView) holder.getView(R.id.receiver_phone_number);
        // Mask the middle digits of an 11-digit phone number
        if (!TextUtils.isEmpty(item.receiverPhoneNumber) && item.receiverPhoneNumber.length() >= 11){
            // Keeps characters 1–3 and 8–11, e.g. "12345678901" becomes "123****8901"; any
            // characters past the eleventh are dropped.
            txtReceiverPhone.setText(item.receiverPhoneNumber.substring(0, 3) + "****" + item.receiverPhoneNumber.substring(7, 11));
        }else{
            // Values shorter than 11 characters are shown unmasked.
            txtReceiverPhone.setText(item.receiverPhoneNumber);
        }
        txtReceiverPhone.setSelected(true);
        CheckBox checkBox = (CheckBox) holder.getView(R.id.checkbox);
        // Set from the model on every bind because the view may be recycled from another row.
        checkBox.setChecked(item.isChecked);
        // The listener is recreated on each bind so it captures the current item, not the one the
        // view last showed.
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view.getId() == R.id.checkbox) {
                    // The state is written first and the listener notified after, so the listener
                    // reads the updated isChecked.
                    item.isChecked = ((CheckBox) view).isChecked();
                    item.listener.clicked(item);
                }
            }
        });
    }

}
