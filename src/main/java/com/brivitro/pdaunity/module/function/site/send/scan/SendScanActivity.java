/*
 * Runs the send-scan screen. initView sets the title and puts in a new SendScanFragment. The
 * title-bar menu opens a scan-item selection screen and an assist-switch screen by route string,
 * followed by the shared scan menu entries.
 */
package com.brivitro.pdaunity.module.function.site.send.scan;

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
 * 功能描述：发件扫描
 */
@Router(group = "FunctionSite", name = "SEND_SCAN", desc = "发件扫描")
@KeepScreenOn
@DoubleBack
public class SendScanActivity extends FunctionScanActivity {

    @Override
    protected void initView() {
        super.initView();
        setTitle("发件扫描");
        // Runs after super.initView, so the base activity's setup is done before the menu is
        // enabled and the fragment is swapped in.
        switchScanFragment();
    }

    public void switchScanFragment() {
        // Each call builds a new fragment instance and replaces the current one, so calling this
        // again resets the scan page.
        setActionMenuEnable(true);
        SendScanFragment sendScanFragment = newFragment(SendScanFragment.class);
        replaceFragment(sendScanFragment);
    }

    @Override
    protected List<ActionItem> createActionItem() {
        List<ActionItem> items = new ArrayList<>();
        items.add(new ActionItem("选择扫描项", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The target is named by a class-name string, not a class reference, so moving or
                // renaming that class fails only at runtime.
                ZRouter.getInstance().build("com.brivitro.pdaunity.module.function.site.send.config.SendConfigActivity").jump();
            }
        }));
        items.add(new ActionItem("辅助功能", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ZRouter.getInstance().build("com.brivitro.pdaunity.module.function.site.send.checkswitch.FunctionCheckSwitchActivity").jump();
            }
        }));
        // Items appear in list order: the two screen-specific entries first, then the common scan
        // entries from the base class.
        items.addAll(createCommonScanMenu());
        return items;
    }

}
