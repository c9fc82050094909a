/*
 * Hosts the 新发车扫描 scan screen. After the base setup it sets the title and shows a new
 * SendCarFragment, and the title bar offers only the shared scan menu.
 */
package com.brivitro.pdaunity.module.function.center.sendcar;

import com.brivitro.pdaunity.base.activity.titlebar.ActionItem;
import com.brivitro.pdaunity.base.annotation.DoubleBack;
import com.brivitro.pdaunity.base.annotation.KeepScreenOn;
import com.brivitro.pdaunity.component.support.function.scan.FunctionScanActivity;
import com.brivitro.zrouter.annotations.Router;

import java.util.ArrayList;
import java.util.List;

/**
 * 新发车扫描
 */
@Router(group = "FunctionCenter", name = "SEND_CAR_NEW", desc = "新发车扫描")
@KeepScreenOn
@DoubleBack
public class SendCarActivity extends FunctionScanActivity {

    @Override
    protected void initView() {
        super.initView();
        setTitle("新发车扫描");
        switchScanFragment();
    }

    /**
     * Turns the action menu on, then replaces the current fragment with a newly created
     * SendCarFragment, so each call shows a fresh instance instead of reusing the old one.
     */
    public void switchScanFragment() {
        setActionMenuEnable(true);
        replaceFragment(newFragment(SendCarFragment.class));
    }

    @Override
    protected List<ActionItem> createActionItem() {
        List<ActionItem> items = new ArrayList<>();
        items.addAll(createCommonScanMenu());
        return items;
    }
}
