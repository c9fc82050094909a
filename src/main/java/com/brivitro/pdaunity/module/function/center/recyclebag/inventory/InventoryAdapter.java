/*
 * Shows RFIDRetentionTimeRPTO items as list rows. The base adapter is given the InventoryHolder
 * class, which supplies the row layout and the binding.
 */
package com.brivitro.pdaunity.module.function.center.recyclebag.inventory;

import com.brivitro.pdaunity.component.http.rpto.rfid.RFIDRetentionTimeRPTO;
import com.brivitro.quickrecyclerviewadapter.quick.adapter.SimpleQuickAdapter;

public class InventoryAdapter extends SimpleQuickAdapter<RFIDRetentionTimeRPTO, InventoryHolder> {

    public InventoryAdapter() {
        super(InventoryHolder.class);
    }

}
