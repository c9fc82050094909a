/*
 * Configures the shared batch-number query fragment for sending empty bags: it supplies the
 * EMPTY_SEND type, the detail activity it names and an input hint asking for a delivery order.
 */
package com.brivitro.pdaunity.module.function.site.recyclebag.empty;

import com.brivitro.pdaunity.component.enums.rfid.RecycleBagBatchNumType;
import com.brivitro.pdaunity.component.scanui.v1.rfid.recyclebag.query.RecycleBagBatchNumFragment;

public class EmptySendFragment extends RecycleBagBatchNumFragment {
    @Override
    protected RecycleBagBatchNumType getType() {
        return RecycleBagBatchNumType.EMPTY_SEND;
    }

    @Override
    protected String getActivityName() {
        // This is a plain string, so the compiler never checks it against the real class. Moving
        // or renaming EmptySendDetailActivity requires updating it by hand.
        return "com.brivitro.pdaunity.module.function.site.recyclebag.empty.EmptySendDetailActivity";
    }

    @Override
    protected String getHint() {
        return "请输入交货单";
    }
}
