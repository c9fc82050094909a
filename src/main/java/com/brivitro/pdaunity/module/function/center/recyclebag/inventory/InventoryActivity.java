/*
 * Opens the retention-query screen. Its setup sets the title, hides the count bar and puts a new
 * InventoryFragment in place. Each later switchScanFragment call replaces that fragment with a
 * fresh instance and drops the rows it had collected.
 */
package com.brivitro.pdaunity.module.function.center.recyclebag.inventory;

import com.brivitro.pdaunity.base.annotation.DoubleBack;
import com.brivitro.pdaunity.base.annotation.KeepScreenOn;
import com.brivitro.pdaunity.component.support.function.scan.FunctionScanActivity;
import com.brivitro.zrouter.annotations.Router;

/**
 * 滞留查询
 */
@DoubleBack
@KeepScreenOn
@Router(group = "FunctionCenter", name = "INVENTORY_SCAN", desc = "滞留查询")
public class InventoryActivity extends FunctionScanActivity {


    @Override
    protected void initView() {
        super.initView();
        setTitle("滞留查询");
        hideCountBar();
        switchScanFragment();
    }

    public void switchScanFragment() {
        replaceFragment(newFragment(InventoryFragment.class));
    }
}
