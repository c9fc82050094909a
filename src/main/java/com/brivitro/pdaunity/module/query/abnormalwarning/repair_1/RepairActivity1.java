/*
 * Routable activity in the Query group that hosts RepairFragment1 through OneFragmentActivity and
 * titles itself after the base view setup. Whenever it finishes, it puts abnormal_warning set to
 * true into ZRouter's shared bundle.
 */
package com.brivitro.pdaunity.module.query.abnormalwarning.repair_1;

import com.brivitro.pdaunity.base.activity.OneFragmentActivity;
import com.brivitro.pdaunity.base.fragment.SupportFragment;
import com.brivitro.zrouter.ZRouter;
import com.brivitro.zrouter.annotations.Router;

@Router(group = "Query", name = "ABNORMAL_WARNING_REPAIR_1", desc = "异常预警-有收未发")
public class RepairActivity1 extends OneFragmentActivity {
    @Override
    public Class<? extends SupportFragment> setupFragment() {
        return RepairFragment1.class;
    }

    @Override
    protected void initView() {
        super.initView();
        setTitle("有收未发");
    }

    @Override
    public void finish() {
        super.finish();
        // The flag is written on every finish, after the base class has handled it.
        ZRouter.getInstance().getBundle().put("abnormal_warning", true);
    }

}
