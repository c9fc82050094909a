/*
 * Fills one ScanCheckBoxDetail row with four texts: the bill code, the receiver name, the partly
 * masked receiver phone number and the send status. The status colour is chosen from the status
 * text.
 */
package com.brivitro.pdaunity.component.scanui.v1.base.list.select;

import android.graphics.Color;
import android.widget.TextView;

import com.brivitro.pdaunity.component.scanui.v1.R;
import com.brivitro.pdaunity.component.scanui.v1.base.list.checkbox.ScanCheckBoxDetail;
import com.brivitro.pdaunity.component.utils.TextUtils;
import com.brivitro.quickrecyclerviewadapter.holder.BaseViewHolder;
import com.brivitro.quickrecyclerviewadapter.quick.holder.SimpleViewHolder;

public class SimpleMessageHolder extends SimpleViewHolder<ScanCheckBoxDetail, SimpleMessageAdapter>{
    public SimpleMessageHolder(SimpleMessageAdapter adapter) {
        super(adapter);
    }

    @Override
    public int layoutId() {
        return R.layout.item_simple_message;
    }

    @Override
    public void flushView(BaseViewHolder holder, ScanCheckBoxDetail item) {
        TextView text = holder.getView(R.id.txt_1);
        text.setText(item.billCode);
        text.setSelected(true);

        text = holder.getView(R.id.txt_2);
        text.setText(item.receiverName);
        text.setSelected(true);

        text = holder.getView(R.id.txt_3);
        String phoneNumber = item.receiverPhoneNumber;
        // mask the middle digits only when the number is long enough
        if (phoneNumber != null && phoneNumber.length() >= 11) {
            // Keeps the first three characters and those at indexes 7 to 10, with four asterisks
            // between them, so 12345678901 becomes 123****8901. Anything after the eleventh
            // character is dropped, and shorter or null numbers are shown unmasked.
            phoneNumber = phoneNumber.substring(0, 3) + "****" + phoneNumber.substring(7,11);
        }
        text.setText(phoneNumber);
        text.setSelected(true);

        text = holder.getView(R.id.txt_4);
        text.setText(item.sendStatus);
        // Only an exact match with this status text gets the first colour; any other status gets
        // the second.
        if (TextUtils.equals(item.sendStatus, "提交成功")){
            text.setTextColor(Color.parseColor("#3B84FF"));
        }else {
            text.setTextColor(Color.parseColor("#FF6671"));
        }
        text.setSelected(true);



    }
}
