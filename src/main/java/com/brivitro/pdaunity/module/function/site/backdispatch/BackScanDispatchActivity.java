/*
 * Hosts the return scan-dispatch screen: after base setup it sets the title and shows
 * BackScanDispatchFragment, and its action menu holds only the shared scan menu items.
 */
package com.brivitro.pdaunity.module.function.site.backdispatch;

import com.brivitro.pdaunity.base.activity.titlebar.ActionItem;
import com.brivitro.pdaunity.base.annotation.DoubleBack;
import com.brivitro.pdaunity.base.annotation.KeepScreenOn;
import com.brivitro.pdaunity.component.support.function.scan.FunctionScanActivity;
import com.brivitro.zrouter.annotations.Router;

import java.util.ArrayList;
import java.util.List;

/**
 * - 功能 : 退件扫派
 * - 编码 : BACK_SCAN_DISPATCH
 */
@DoubleBack
@KeepScreenOn
@Router(name = "BACK_SCAN_DISPATCH", group = "FunctionSite", desc = "退件扫派")
public class BackScanDispatchActivity extends FunctionScanActivity {

    @Override
    protected void initView() {
        super.initView();
        setTitle("退件扫派");
        switchScanFragment();
    }

    /**
     * Turns the action menu back on and swaps in a new fragment instance on each call, so calling
     * it again also resets the screen.
     */
    public void switchScanFragment() {
        setActionMenuEnable(true);
        replaceFragment(newFragment(BackScanDispatchFragment.class));
    }

    @Override
    protected List<ActionItem> createActionItem() {
        return new ArrayList<>(createCommonScanMenu());
    }

}
