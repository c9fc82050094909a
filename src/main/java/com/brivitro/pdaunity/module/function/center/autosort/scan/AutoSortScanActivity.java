/*
 * Auto-sort scan screen: on init it sets the title, enables the action menu and installs a fresh
 * AutoSortScanFragment. The menu starts with two fixed jumps, to the scan-item config and to the
 * check switches. The online-scan entries supplied by the parent FunctionScanActivity follow them.
 */
package com.brivitro.pdaunity.module.function.center.autosort.scan;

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
 * @desc 中心自动分拣页面
 */
@DoubleBack
@KeepScreenOn
@Router(
        name = "AUTO_SORT_SCAN",
        desc = "自动分拣扫描",
        group = "FunctionCenter"
)
public class AutoSortScanActivity extends FunctionScanActivity {

    @Override
    protected void initView() {
        super.initView();
        setTitle("自动分拣");
        switchScanFragment();
    }

    /**
     * Each call creates a new AutoSortScanFragment and replaces the shown one, so state in the old
     * fragment is not carried over.
     */
    public void switchScanFragment() {
        setActionMenuEnable(true);
        AutoSortScanFragment f = newFragment(AutoSortScanFragment.class);
        replaceFragment(f);
    }


    @Override
    protected List<ActionItem> createActionItem() {
        List<ActionItem> data = new ArrayList<>();
        // 点击跳转选择扫描项
        data.add(new ActionItem("选择扫描项", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the scan-item config page, whose confirm saves the car-sign and bag-code
                // choice.
                ZRouter.getInstance().build("com.brivitro.pdaunity.module.function.center.autosort.config.AutoSortConfigActivity").jump();
            }
        }));

        // 点击跳转辅助功能
        data.add(new ActionItem("辅助功能", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ZRouter.getInstance().build("com.brivitro.pdaunity.module.function.center.autosort.checkswitch.FunctionCheckSwitchActivity").jump();
            }
        }));

        // The parent's online-scan items go after the two fixed entries, so those stay first in
        // the menu.
        data.addAll(createOnlineScanMenu());
        return data;
    }

}
