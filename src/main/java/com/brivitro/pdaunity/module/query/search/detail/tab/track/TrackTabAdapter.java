/*
 * Adapter for the trace list; it registers TrackInfoHolder as the holder type for
 * GetBillTraceInfoRPTO rows and adds nothing of its own.
 */
package com.brivitro.pdaunity.module.query.search.detail.tab.track;

import com.brivitro.pdaunity.component.http.rpto.scansh.GetBillTraceInfoRPTO;
import com.brivitro.quickrecyclerviewadapter.quick.adapter.SimpleQuickAdapter;

/**
 * 快件轨迹信息Adapter
 * <p>
 */

public class TrackTabAdapter extends SimpleQuickAdapter<GetBillTraceInfoRPTO, TrackInfoHolder> {

    public TrackTabAdapter() {
        super(TrackInfoHolder.class);
    }
}
