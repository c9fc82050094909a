/*
 * Hosts the 发件称重 scan screen. It sets the title, shows a new SendWeightFragment and builds a
 * title-bar menu. The menu leads to the scan-item config screen, the auxiliary check-switch screen
 * and the shared scan actions.
 */
package com.brivitro.pdaunity.module.function.center.sendweight.scan;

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
 * 发件称重扫描
 */
@DoubleBack
@KeepScreenOn
@Router(group = "FunctionCenter", name = "SEND_WEIGHT_SCAN", desc = "发件称重")
public class SendWeightScanActivity extends FunctionScanActivity {

    @Override
    protected void initView() {
        super.initView();
        setTitle("发件称重");
        switchScanFragment();
    }

    /**
     * Turns the action menu on, then replaces the current fragment with a newly created
     * SendWeightFragment.
     */
    public void switchScanFragment() {
        setActionMenuEnable(true);
        replaceFragment(newFragment(SendWeightFragment.class));
    }

    @Override
    protected List<ActionItem> createActionItem() {
        List<ActionItem> items = new ArrayList<>();
        // Both entries navigate using class-name strings, so the compiler does not check that
        // these targets exist.
        items.add(new ActionItem("选择扫描项", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ZRouter.getInstance().build("com.brivitro.pdaunity.module.function.center.sendweight.config.SendWeightConfigActivity").jump();
            }
        }));
        items.add(new ActionItem("辅助功能", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ZRouter.getInstance().build("com.brivitro.pdaunity.module.function.center.sendweight.checkswitch.FunctionCheckSwitchActivity").jump();
            }
        }));
        // The shared scan menu entries are added after the two send-weight entries, so they come
        // later in the list.
        items.addAll(createCommonScanMenu());
        return items;
    }
}
