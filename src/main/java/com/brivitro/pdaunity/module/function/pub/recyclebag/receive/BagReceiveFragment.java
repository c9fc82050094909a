/*
 * Adapts the shared batch-number query fragment to bag receipt by supplying the BAG_RECEIVE type,
 * the fully qualified name of BagReceiveListActivity as its activity name, and the hint shown for
 * order-number input.
 */
package com.brivitro.pdaunity.module.function.pub.recyclebag.receive;

import com.brivitro.pdaunity.component.enums.rfid.RecycleBagBatchNumType;
import com.brivitro.pdaunity.component.scanui.v1.rfid.recyclebag.query.RecycleBagBatchNumFragment;

public class BagReceiveFragment extends RecycleBagBatchNumFragment {

    @Override
    protected RecycleBagBatchNumType getType() {
        return RecycleBagBatchNumType.BAG_RECEIVE;
    }

    @Override
    protected String getActivityName() {
        return "com.brivitro.pdaunity.module.function.pub.recyclebag.receive.BagReceiveListActivity";
    }

    @Override
    protected String getHint() {
        return "请输入交货或保修单";
    }
}
