/*
 * Entry screen for return-for-repair, registered as RETURN_REPAIR, that only hosts a
 * ReturnRepairFragment for batch-number input.
 */
package com.brivitro.pdaunity.module.function.center.recyclebag.returnrepair;

import com.brivitro.pdaunity.base.annotation.DoubleBack;
import com.brivitro.pdaunity.base.annotation.KeepScreenOn;
import com.brivitro.pdaunity.component.support.function.scan.FunctionScanActivity;
import com.brivitro.zrouter.annotations.Router;

@Router(group = "FunctionCenter", name = "RETURN_REPAIR", desc = "返厂维修")
@KeepScreenOn
@DoubleBack
public class ReturnRepairActivity extends FunctionScanActivity {

    @Override
    protected void initView() {
        super.initView();
        setTitle("返厂维修");
        hideCountBar();
        switchScanFragment();
    }

    public void switchScanFragment() {
        // No title-bar buttons or key handling are added here; the fragment handles the input.
        replaceFragment(newFragment(ReturnRepairFragment.class));
    }
}
