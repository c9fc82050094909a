/*
 * Runs the send-weigh scan screen. initView sets the title and puts in a new SendWeightFragment.
 * The title bar opens SendWeightConfigActivity for scan items and FunctionCheckSwitchActivity for
 * assist switches, both by route string, followed by the shared scan menu.
 */
package com.brivitro.pdaunity.module.function.site.sendweight.scan;

import android.view.View;

import com.brivitro.pdaunity.base.activity.titlebar.ActionItem;
import com.brivitro.pdaunity.base.annotation.DoubleBack;
import com.brivitro.pdaunity.base.annotation.KeepScreenOn;
import com.brivitro.pdaunity.component.support.function.scan.FunctionScanActivity;
import com.brivitro.zrouter.ZRouter;
import com.brivitro.zrouter.annotations.Router;

import java.util.ArrayList;
import java.util.List;

/**
 * Describe: 发件称重扫描界面
 */
@KeepScreenOn
@DoubleBack
@Router(group = "FunctionSite", name = "SEND_WEIGHT_SCAN", desc = "发件称重")
public class SendWeightScanActivity extends FunctionScanActivity {
    @Override
    protected void initView() {
        super.initView();
        setTitle("发件称重");
        switchScanFragment();
    }

    /**
     * 切换扫描Fragment
     */
    public void switchScanFragment() {
        // Each call builds a new fragment and replaces the current one, so it can reset the page.
        setActionMenuEnable(true);
        SendWeightFragment sendWeightFragment = newFragment(SendWeightFragment.class);
        replaceFragment(sendWeightFragment);
    }

    @Override
    protected List<ActionItem> createActionItem() {
        List<ActionItem> items = new ArrayList<>();
        items.add(new ActionItem("选择扫描项", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the stored config is still marked first, confirming there jumps to this scan
                // activity again before finishing; otherwise it saves and finishes.
                ZRouter.getInstance().build("com.brivitro.pdaunity.module.function.site.sendweight.config.SendWeightConfigActivity").jump();
            }
        }));
        items.add(new ActionItem("辅助功能", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Route strings are checked only at runtime, so they must follow any rename or
                // move of the target class.
                ZRouter.getInstance().build("com.brivitro.pdaunity.module.function.site.sendweight.checkswitch.FunctionCheckSwitchActivity").jump();
            }
        }));
        // Common scan entries from the base class come after the two screen-specific items.
        items.addAll(createCommonScanMenu());
        return items;
    }
}
