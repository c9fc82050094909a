/*
 * Screen for printing headless parcels (无头件打单) by code, with screen-on and double-back
 * annotations; initView sets the title and shows a PrintDamageFragment.
 */
package com.brivitro.pdaunity.module.function.pub.print.damage;

import com.brivitro.pdaunity.base.annotation.DoubleBack;
import com.brivitro.pdaunity.base.annotation.KeepScreenOn;
import com.brivitro.pdaunity.component.support.function.scan.FunctionScanActivity;
import com.brivitro.zrouter.annotations.Router;

@KeepScreenOn
@DoubleBack
@Router(desc = "无头件打单", group = "FunctionPub", name = "PRINT_DAMAGE_SCAN")
public class PrintDamageActivity extends FunctionScanActivity {

    @Override
    protected void initView() {
        super.initView();
        setTitle("无头件打单");
        switchScanFragment();
    }

    public void switchScanFragment() {
        // Each call builds a new PrintDamageFragment and hands it to replaceFragment.
        replaceFragment(newFragment(PrintDamageFragment.class));
    }
}
