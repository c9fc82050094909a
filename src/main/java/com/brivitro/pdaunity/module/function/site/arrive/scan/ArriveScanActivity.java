/*
 * Arrive scan screen: on start it enables the title-bar action menu and loads ArriveScanFragment,
 * and its menu leads to the arrive item-selection and check-switch screens.
 */
package com.brivitro.pdaunity.module.function.site.arrive.scan;

import android.view.View;

import com.brivitro.pdaunity.base.activity.titlebar.ActionItem;
import com.brivitro.pdaunity.base.annotation.DoubleBack;
import com.brivitro.pdaunity.base.annotation.KeepScreenOn;
import com.brivitro.pdaunity.component.support.function.scan.FunctionScanActivity;
import com.brivitro.zrouter.ZRouter;
import com.brivitro.zrouter.annotations.Router;

import java.util.ArrayList;
import java.util.List;

@DoubleBack
@KeepScreenOn
@Router(group = "FunctionSite", name = "ARRIVE_SCAN", desc = "到件扫描")
public class ArriveScanActivity extends FunctionScanActivity {

    @Override
    protected void initView() {
        super.initView();
        setTitle("到件扫描");
        switchScanFragment();
    }

    /**
     * Each call builds a new ArriveScanFragment through newFragment and replaces whatever fragment
     * is shown, enabling the action menu first.
     */
    public void switchScanFragment() {
        setActionMenuEnable(true);
        ArriveScanFragment arriveScanFragment = newFragment(ArriveScanFragment.class);
        replaceFragment(arriveScanFragment);
    }

    @Override
    protected List<ActionItem> createActionItem() {
        List<ActionItem> items = new ArrayList<>();
        // Both entries target the activities in the arrive package, not their arrivedispatch
        // namesakes.
        items.add(new ActionItem("选择扫描项", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ZRouter.getInstance().build("com.brivitro.pdaunity.module.function.site.arrive.config.ArriveConfigActivity").jump();
            }
        }));

        items.add(new ActionItem("辅助功能", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ZRouter.getInstance().build("com.brivitro.pdaunity.module.function.site.arrive.checkswitch.FunctionCheckSwitchActivity").jump();
            }
        }));
        // The shared scan entries are appended last, so the two arrive-specific items head the
        // menu.
        items.addAll(createCommonScanMenu());
        return items;
    }
}
