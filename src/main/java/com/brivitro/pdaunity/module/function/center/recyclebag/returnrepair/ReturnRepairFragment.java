/*
 * Return-for-repair batch-number screen. It fills in the three hooks of
 * RecycleBagBatchNumFragment: the RETURN_REPAIR type, the detail screen's fully qualified class
 * name, and the input hint.
 */
package com.brivitro.pdaunity.module.function.center.recyclebag.returnrepair;

import com.brivitro.pdaunity.component.enums.rfid.RecycleBagBatchNumType;
import com.brivitro.pdaunity.component.scanui.v1.rfid.recyclebag.query.RecycleBagBatchNumFragment;

public class ReturnRepairFragment extends RecycleBagBatchNumFragment {

    @Override
    protected RecycleBagBatchNumType getType() {
        return RecycleBagBatchNumType.RETURN_REPAIR;
    }

    @Override
    protected String getActivityName() {
        // Returns the fully qualified class name as a String, not a Class object.
        return ReturnRepairDetailActivity.class.getName();
    }

    @Override
    protected String getHint() {
        return "请输入交货单";
    }
}
