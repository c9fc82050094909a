/*
 * Opens RepairFragment3 as the only fragment of a routed Query screen and gives it a fixed title
 * in initView.
 */
package com.brivitro.pdaunity.module.query.abnormalwarning.repair_3;

import com.brivitro.pdaunity.base.activity.OneFragmentActivity;
import com.brivitro.pdaunity.base.fragment.SupportFragment;
import com.brivitro.zrouter.ZRouter;
import com.brivitro.zrouter.annotations.Router;

@Router(desc = "异常预警-未到件", group = "Query", name = "ABNORMAL_WARNING_REPAIR_3")
public class RepairActivity3 extends OneFragmentActivity {

    @Override
    public Class<? extends SupportFragment> setupFragment() {
        return RepairFragment3.class;
    }

    @Override
    protected void initView() {
        super.initView();
        setTitle("未到件");
    }

    @Override
    public void finish() {
        super.finish();
        // Runs on every finish, including the one RepairFragment3 triggers after a successful
        // repair, so the router bundle then carries the abnormal_warning flag.
        ZRouter.getInstance().getBundle().put("abnormal_warning", true);
    }
}
