/*
 * Hosts the arrive/send scan screen. initView sets the title and loads ArriveSendScanFragment. The
 * title-bar menu built in createActionItem routes to the scan-item selection screen and to an
 * auxiliary check-switch screen, then appends the shared scan menu entries from the base class.
 */
package com.brivitro.pdaunity.module.function.site.arrivesend.scan;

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
 * Description：到发扫描界面
 */
@Router(group = "FunctionSite", name = "ARRIVE_SEND_SCAN", desc = "到发扫描")
@KeepScreenOn
@DoubleBack
public class ArriveSendScanActivity extends FunctionScanActivity {

    @Override
    protected void initView() {
        super.initView();
        setTitle("到发扫描");
        // Called from initView so the scan fragment is in place as soon as the activity is set up.
        // Being public, it can be called again to swap in a fresh fragment instance.
        switchScanFragment();
    }

    public void switchScanFragment() {
        // The action menu is enabled each time the scan fragment is shown, so the entries from
        // createActionItem are reachable.
        setActionMenuEnable(true);
        replaceFragment(newFragment(ArriveSendScanFragment.class));
    }

    @Override
    protected List<ActionItem> createActionItem() {
        List<ActionItem> list = new ArrayList<>();

        // 选择扫描项
        list.add(new ActionItem("选择扫描项", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Once the config page has been confirmed before, its confirm only saves and
                // closes, returning here rather than starting another scan screen.
                ZRouter.getInstance().build("com.brivitro.pdaunity.module.function.site.arrivesend.config.ArriveSendConfigActivity").jump();
            }
        }));

        list.add(new ActionItem("辅助功能", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ZRouter.getInstance().build("com.brivitro.pdaunity.module.function.site.arrivesend.checkswitch.FunctionCheckSwitchActivity").jump();
            }
        }));
        // Screen-specific entries come first and the common scan entries follow, so the menu order
        // matches this list.
        list.addAll(createCommonScanMenu());
        return list;
    }
}
