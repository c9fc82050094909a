/*
 * Sets up the shared batch-number query fragment for site repair. It supplies the SITE_REPAIR
 * type, the class name of the list screen and an input hint asking for a delivery note.
 */
package com.brivitro.pdaunity.module.function.site.recyclebag.repair;

import com.brivitro.pdaunity.component.enums.rfid.RecycleBagBatchNumType;
import com.brivitro.pdaunity.component.scanui.v1.rfid.recyclebag.query.RecycleBagBatchNumFragment;

/**
 * Describe:网点报修fragment
 */
public class RepairBagFragment extends RecycleBagBatchNumFragment {

    @Override
    protected RecycleBagBatchNumType getType() {
        return RecycleBagBatchNumType.SITE_REPAIR;
    }

    @Override
    protected String getActivityName() {
        // This is the fully qualified name of RepairBagListActivity held as a plain string, so
        // renaming or moving that class will not update it.
        return "com.brivitro.pdaunity.module.function.site.recyclebag.repair.RepairBagListActivity";
    }

    @Override
    protected String getHint() {
        return "请输入交货单";
    }
}
