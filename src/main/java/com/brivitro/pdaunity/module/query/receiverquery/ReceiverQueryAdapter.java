/*
 * Each adapter item is a whole list of QueryReceiverRPTO for one waybill, drawn by
 * ReceiverQueryHolder, which is given to the adapter by class.
 */
package com.brivitro.pdaunity.module.query.receiverquery;

import com.brivitro.pdaunity.component.http.rpto.scansh.QueryReceiverRPTO;
import com.brivitro.quickrecyclerviewadapter.quick.adapter.SimpleQuickAdapter;

import java.util.List;

public class ReceiverQueryAdapter extends SimpleQuickAdapter<List<QueryReceiverRPTO>, ReceiverQueryHolder> {
    public ReceiverQueryAdapter() {
        super(ReceiverQueryHolder.class);
    }
}
