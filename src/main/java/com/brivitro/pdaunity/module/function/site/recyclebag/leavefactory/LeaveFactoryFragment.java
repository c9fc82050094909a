/*
 * Configures the shared batch-number query fragment for factory outbound: it supplies the
 * LEAVE_FACTORY type, LeaveFactoryListActivity as the named activity and a delivery-order input
 * hint.
 */
package com.brivitro.pdaunity.module.function.site.recyclebag.leavefactory;

import com.brivitro.pdaunity.component.enums.rfid.RecycleBagBatchNumType;
import com.brivitro.pdaunity.component.scanui.v1.rfid.recyclebag.query.RecycleBagBatchNumFragment;

public class LeaveFactoryFragment extends RecycleBagBatchNumFragment {
    @Override
    protected RecycleBagBatchNumType getType() {
        return RecycleBagBatchNumType.LEAVE_FACTORY;
    }

    @Override
    protected String getActivityName() {
        // This is a fully qualified name held as a string, so it is only resolved at run time. It
        // must match LeaveFactoryListActivity's actual package and class name.
        return "com.brivitro.pdaunity.module.function.site.recyclebag.leavefactory.LeaveFactoryListActivity";
    }

    @Override
    protected String getHint() {
        return "请输入交货单";
    }
}
