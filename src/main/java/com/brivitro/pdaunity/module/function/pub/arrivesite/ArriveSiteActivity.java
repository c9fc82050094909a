/*
 * Hosts the arrival-scan screen under the ARRIVE_SITE_SCAN route: it titles the page, turns the
 * action menu on and installs ArriveSiteScanFragment, with the common scan entries as its only
 * menu items.
 */
package com.brivitro.pdaunity.module.function.pub.arrivesite;

import com.brivitro.pdaunity.base.activity.titlebar.ActionItem;
import com.brivitro.pdaunity.base.annotation.DoubleBack;
import com.brivitro.pdaunity.base.annotation.KeepScreenOn;
import com.brivitro.pdaunity.component.support.function.scan.FunctionScanActivity;
import com.brivitro.zrouter.annotations.Router;

import java.util.ArrayList;
import java.util.List;

@DoubleBack
@KeepScreenOn
@Router(name = "ARRIVE_SITE_SCAN",
        desc = "到站扫描",
        group = "FunctionPub")
public class ArriveSiteActivity extends FunctionScanActivity {
    @Override
    protected void initView() {
        super.initView();
        setTitle("到站扫描");
        // Runs after super.initView() and setTitle, so the scan fragment is installed once the
        // base view setup has run.
        switchScanFragment();
    }

    public void switchScanFragment() {
        setActionMenuEnable(true);
        // A new fragment instance replaces whatever fragment was shown before.
        replaceFragment(newFragment(ArriveSiteScanFragment.class));
    }

    @Override
    protected List<ActionItem> createActionItem() {
        // A fresh list on each call, holding just the entries from createCommonScanMenu().
        List<ActionItem> menu = new ArrayList<>();
        menu.addAll(createCommonScanMenu());
        return menu;
    }
}
