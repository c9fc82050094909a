/*
 * Scan screen for smart arrival. Its view setup sets the title and puts a fresh
 * SmartArriveScanFragment in place. Its title-bar menu offers an entry that routes to the
 * scan-item config activity, followed by the common scan menu entries from the base class.
 */
package com.brivitro.pdaunity.module.function.center.smartarrive.scan;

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
@Router(group = "FunctionCenter", name = "SMART_ARRIVE_SCAN", desc = "智能扫描")
@KeepScreenOn
public class SmartArriveScanActivity extends FunctionScanActivity {

    @Override
    protected void initView() {
        super.initView();
        setTitle("智能扫描");
        switchScanFragment();
    }

    /**
     * 切换扫描界面
     */
    public void switchScanFragment() {
        setActionMenuEnable(true);
        SmartArriveScanFragment scanFragment = newFragment(SmartArriveScanFragment.class);
        replaceFragment(scanFragment);
    }

    @Override
    protected List<ActionItem> createActionItem() {
        List<ActionItem> items = new ArrayList<>();
        //添加配置模块选择
        items.add(new ActionItem("选择扫描项", new View.OnClickListener() {
            @Override
            public void onClick(View v) {//选择扫描项
                // The target is named by a full class-name string, so renaming or moving the
                // config activity breaks this jump without any compile error.
                ZRouter.getInstance().build("com.brivitro.pdaunity.module.function.center.smartarrive.config.SmartArriveConfigActivity").jump();
            }
        }));

        // The shared scan entries are appended after the config entry, which keeps the config
        // entry first in the menu.
        List<ActionItem> commons = createCommonScanMenu();
        items.addAll(commons);
        return items;
    }
}
