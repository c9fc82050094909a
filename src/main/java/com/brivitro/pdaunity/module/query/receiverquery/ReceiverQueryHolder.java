/*
 * Draws one row for a waybill: the code comes from the first receiver entry, and every receiver's
 * name and code are joined into one text block.
 */
package com.brivitro.pdaunity.module.query.receiverquery;

import com.brivitro.pdaunity.component.http.rpto.scansh.QueryReceiverRPTO;
import com.brivitro.pdaunity.module.query.R;
import com.brivitro.quickrecyclerviewadapter.holder.BaseViewHolder;
import com.brivitro.quickrecyclerviewadapter.quick.holder.SimpleViewHolder;

import java.util.List;

public class ReceiverQueryHolder extends SimpleViewHolder<List<QueryReceiverRPTO>, ReceiverQueryAdapter> {
    public ReceiverQueryHolder(ReceiverQueryAdapter adapter) {
        super(adapter);
    }

    @Override
    public int layoutId() {
        return R.layout.item_query_receiver;
    }

    @Override
    public void flushView(BaseViewHolder holder, List<QueryReceiverRPTO> data) {
        // A null or empty item leaves the row's views untouched.
        if (data == null || data.isEmpty()) {
            return;
        }
        final StringBuilder builder = new StringBuilder();
        for (QueryReceiverRPTO receiverRPTO : data) {
            // Each receiver adds its name, a space, its code and a blank line; receivers Li 101
            // and Wang 102 give Li 101, blank line, Wang 102, blank line.
            builder.append(receiverRPTO.userName + " " + receiverRPTO.userCode + "\n\n");
        }
        String users = builder.toString();
        // Only the first entry's billCode is shown for the row.
        holder.setText(R.id.billCode, data.get(0).billCode);
        holder.setText(R.id.txt_receiver, users);
    }
}
