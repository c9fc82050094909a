/*
 * Sets up the shared batch-number query fragment for repair receive. It supplies the
 * REPAIR_RECEIVE type, the class name of its list screen and an input hint asking for a delivery
 * note.
 */
package com.brivitro.pdaunity.module.function.site.recyclebag.repairreceive;

import com.brivitro.pdaunity.component.enums.rfid.RecycleBagBatchNumType;
import com.brivitro.pdaunity.component.scanui.v1.rfid.recyclebag.query.RecycleBagBatchNumFragment;

/**
 * 维修接收fragment
 */
public class RepairReceiveFragment extends RecycleBagBatchNumFragment {
    @Override
    protected RecycleBagBatchNumType getType() {
        return RecycleBagBatchNumType.REPAIR_RECEIVE;
    }

    @Override
    protected String getActivityName() {
        // This is the fully qualified name of RepairReceiveListActivity held as a plain string, so
        // renaming or moving that class will not update it.
        return "com.brivitro.pdaunity.module.function.site.recyclebag.repairreceive.RepairReceiveListActivity";
    }

    @Override
    protected String getHint() {
        return "请输入交货单";
    }
}
