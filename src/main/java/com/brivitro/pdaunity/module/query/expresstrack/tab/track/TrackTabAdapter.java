/*
 * Hands TrackInfoHolder's class to the base adapter as the holder type for the list of trace
 * records shown in the track tab.
 */
package com.brivitro.pdaunity.module.query.expresstrack.tab.track;

import com.brivitro.pdaunity.component.http.rpto.scansh.GetBillTraceInfoRPTO;
import com.brivitro.quickrecyclerviewadapter.quick.adapter.SimpleQuickAdapter;

public class TrackTabAdapter extends SimpleQuickAdapter<GetBillTraceInfoRPTO, TrackInfoHolder> {

    public TrackTabAdapter() {
        super(TrackInfoHolder.class);
    }
}
