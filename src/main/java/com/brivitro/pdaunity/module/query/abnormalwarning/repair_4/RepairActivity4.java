/*
 * Hosts RepairFragment4 as the only fragment of the 有到未派 screen, sets its title, and on every
 * finish leaves a flag in the router's shared bundle.
 */
package com.brivitro.pdaunity.module.query.abnormalwarning.repair_4;

import com.brivitro.pdaunity.base.activity.OneFragmentActivity;
import com.brivitro.pdaunity.base.fragment.SupportFragment;
import com.brivitro.zrouter.ZRouter;
import com.brivitro.zrouter.annotations.Router;

/**
 * 异常预警 有到未派
 */
@Router(group = "Query", name = "ABNORMAL_WARNING_REPAIR_4", desc = "异常预警-有到未派")
public class RepairActivity4 extends OneFragmentActivity{


    @Override
    public Class<? extends SupportFragment> setupFragment() {
        return RepairFragment4.class;
    }

    @Override
    protected void initView() {
        super.initView();
        setTitle("有到未派");
    }

    @Override
    public void finish() {
        super.finish();
        // The flag is set on every close, including a back press, not only after a successful
        // repair.
        ZRouter.getInstance().getBundle().put("abnormal_warning", true);
    }
}
