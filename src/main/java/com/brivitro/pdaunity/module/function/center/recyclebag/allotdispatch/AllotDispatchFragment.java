/*
 * Sets up the batch-number query fragment for allocation dispatch. It supplies the query type, the
 * input hint and the class name of the list screen that goes with it.
 */
package com.brivitro.pdaunity.module.function.center.recyclebag.allotdispatch;

import com.brivitro.pdaunity.component.enums.rfid.RecycleBagBatchNumType;
import com.brivitro.pdaunity.component.scanui.v1.rfid.recyclebag.query.RecycleBagBatchNumFragment;

public class AllotDispatchFragment extends RecycleBagBatchNumFragment {

    @Override
    protected RecycleBagBatchNumType getType() {
        return RecycleBagBatchNumType.ALLOCATION_DISPATCH;
    }

    /**
     * Returns the fully qualified name of AllotDispatchListActiviity in this package, spelling
     * included. The string must match that class name exactly.
     */
    @Override
    protected String getActivityName() {
        return "com.brivitro.pdaunity.module.function.center.recyclebag.allotdispatch.AllotDispatchListActiviity";
    }

    @Override
    protected String getHint() {
        return "请输入交货或报修单";
    }
}
