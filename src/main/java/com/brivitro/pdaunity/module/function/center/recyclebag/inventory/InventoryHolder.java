/*
 * Binds one RFIDRetentionTimeRPTO to a row of the rfid_inventory_info layout. It shows the RFID
 * code set by InventoryFragment, the day count and the fee. The adapter builds one holder per row
 * from this class.
 */
package com.brivitro.pdaunity.module.function.center.recyclebag.inventory;

import android.widget.TextView;

import com.brivitro.pdaunity.component.http.rpto.rfid.RFIDRetentionTimeRPTO;
import com.brivitro.pdaunity.module.function.center.R;
import com.brivitro.quickrecyclerviewadapter.holder.BaseViewHolder;
import com.brivitro.quickrecyclerviewadapter.quick.holder.SimpleViewHolder;

public class InventoryHolder extends SimpleViewHolder<RFIDRetentionTimeRPTO, InventoryAdapter> {

    public InventoryHolder(InventoryAdapter adapter) {
        super(adapter);
    }

    @Override
    public int layoutId() {
        return R.layout.rfid_inventory_info;
    }

    /**
     * Sets the three text views from the item and marks each as selected. The fee is shown through
     * feeBill.toString(), so its format is whatever that type's toString returns.
     */
    @Override
    public void flushView(BaseViewHolder helper, RFIDRetentionTimeRPTO item) {
        TextView rfidRetetion = helper.getView(R.id.txt_rfid_retention_number);
        rfidRetetion.setText(item.rfidCode);
        rfidRetetion.setSelected(true);

        TextView retentionTime = helper.getView(R.id.txt_retention_time);
        retentionTime.setText(item.dayNum);
        retentionTime.setSelected(true);

        TextView retentionMoney = helper.getView(R.id.txt_retention_money);
        retentionMoney.setText(item.feeBill.toString());
        retentionMoney.setSelected(true);
    }
}
