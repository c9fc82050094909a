/*
 * Adapter listing RFIDRecordRPTO records, each row bound by RecycleBagHolder, whose class is
 * passed to the base adapter constructor.
 */
package com.brivitro.pdaunity.module.function.center.recyclebag.query;

import com.brivitro.pdaunity.component.http.rpto.rfid.RFIDRecordRPTO;
import com.brivitro.quickrecyclerviewadapter.quick.adapter.SimpleQuickAdapter;

public class RecycleBagAdapter extends SimpleQuickAdapter<RFIDRecordRPTO, RecycleBagHolder> {

    public RecycleBagAdapter() {
        super(RecycleBagHolder.class);
    }

}
