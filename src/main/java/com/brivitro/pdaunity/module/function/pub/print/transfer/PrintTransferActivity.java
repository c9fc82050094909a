/*
 * Hosts the transfer-print scan screen, registered with the router so that other modules can open
 * it by class name, and loads its single fragment when the view is set up.
 */
package com.brivitro.pdaunity.module.function.pub.print.transfer;

import com.brivitro.pdaunity.base.annotation.DoubleBack;
import com.brivitro.pdaunity.base.annotation.KeepScreenOn;
import com.brivitro.pdaunity.component.support.function.scan.FunctionScanActivity;
import com.brivitro.zrouter.annotations.Router;

/**
 * 转单打单 Activity
 */
@KeepScreenOn
@DoubleBack
@Router(group = "FunctionPub", name = "PRINT_TRANSFER_SCAN", desc = "转单打单")
public class PrintTransferActivity extends FunctionScanActivity {

    @Override
    protected void initView() {
        super.initView();
        setTitle("转单打单");
        // Places PrintTransferFragment as the screen content after the base view setup.
        switchScanFragment();
    }

    public void switchScanFragment() {
        replaceFragment(newFragment(PrintTransferFragment.class));
    }

}
