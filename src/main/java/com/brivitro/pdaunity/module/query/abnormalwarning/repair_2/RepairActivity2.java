/*
 * Opens RepairFragment2 as the only fragment of a routed Query screen and gives it a fixed title
 * in initView.
 */
package com.brivitro.pdaunity.module.query.abnormalwarning.repair_2;

import com.brivitro.pdaunity.base.activity.OneFragmentActivity;
import com.brivitro.pdaunity.base.fragment.SupportFragment;
import com.brivitro.zrouter.ZRouter;
import com.brivitro.zrouter.annotations.Router;

@Router(desc = "异常预警-有发未收", group = "Query", name = "ABNORMAL_WARNING_REPAIR_2")
public class RepairActivity2 extends OneFragmentActivity {

    @Override
    public Class<? extends SupportFragment> setupFragment() {
        return RepairFragment2.class;
    }

    @Override
    protected void initView() {
        super.initView();
        setTitle("有发未收");
    }

    @Override
    public void finish() {
        super.finish();
        // Puts the abnormal_warning flag into the router's shared bundle on every call to finish,
        // however the screen is closed.
        ZRouter.getInstance().getBundle().put("abnormal_warning", true);
    }
}
