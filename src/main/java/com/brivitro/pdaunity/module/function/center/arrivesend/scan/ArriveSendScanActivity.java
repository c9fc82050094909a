/*
 * Hosts the arrive/send scan screen. initView sets the title and loads ArriveSendScanFragment, and
 * the title-bar menu routes to the scan-item config screen and an auxiliary switch screen before
 * the shared scan entries.
 */
package com.brivitro.pdaunity.module.function.center.arrivesend.scan;

import android.view.View;

import com.brivitro.pdaunity.base.activity.titlebar.ActionItem;
import com.brivitro.pdaunity.base.annotation.DoubleBack;
import com.brivitro.pdaunity.base.annotation.KeepScreenOn;
import com.brivitro.pdaunity.component.support.function.scan.FunctionScanActivity;
import com.brivitro.zrouter.ZRouter;
import com.brivitro.zrouter.annotations.Router;

import java.util.ArrayList;
import java.util.List;

@Router(
    name = "ARRIVE_SEND_SCAN",
    desc = "到发扫描",
    group = "FunctionCenter"
)
@KeepScreenOn
@DoubleBack
public class ArriveSendScanActivity extends FunctionScanActivity {

    @Override
    protected void initView() {
        super.initView();
        setTitle("到发扫描");
        switchScanFragment();
    }

    /**
     * Turns the action menu on and replaces the current fragment with a new ArriveSendScanFragment
     * instance, so each call starts from a fresh scan view.
     */
    public void switchScanFragment() {
        setActionMenuEnable(true);
        replaceFragment(newFragment(ArriveSendScanFragment.class));
    }


    @Override
    protected List<ActionItem> createActionItem() {
        List<ActionItem> actions = new ArrayList<>();
        actions.add(new ActionItem("选择扫描项", new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                ZRouter.getInstance()
                        .build("com.brivitro.pdaunity.module.function.center.arrivesend.config.ArriveSendConfigActivity")
                        .jump();
            }
        }));
        actions.add(new ActionItem("辅助功能", new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                ZRouter.getInstance()
                    .build("com.brivitro.pdaunity.module.function.center.arrivesend.checkswitch.FunctionCheckSwitchActivity")
                    .jump();
            }
        }));
        // The screen's own entries are added first and the common scan entries after them, so the
        // menu reads config, auxiliary, then common items.
        actions.addAll(createCommonScanMenu());
        return actions;
    }
}
