/*
 * Hosts the branch send-car screen: after base setup it sets the title and shows
 * BranchSendCarFragment, with an action menu that puts a scan-item selection entry ahead of the
 * shared scan menu.
 */
package com.brivitro.pdaunity.module.function.site.branchsendcar;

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
 * - 功能 : 支线发车
 * - 编码 : BRANCH_SEND_CAR
 */
@DoubleBack
@KeepScreenOn
@Router(name = "BRANCH_SEND_CAR", group = "FunctionSite", desc = "支线发车")
public class BranchSendCarActivity extends FunctionScanActivity{

    @Override
    protected void initView() {
        super.initView();
        setTitle("支线发车");
        switchScanFragment();
    }

    /**
     * Public so the screen can be reset: it turns the action menu back on and replaces the current
     * fragment with a new instance.
     */
    public void switchScanFragment() {
        setActionMenuEnable(true);
        replaceFragment(newFragment(BranchSendCarFragment.class));
    }

    @Override
    protected List<ActionItem> createActionItem() {
        List<ActionItem> menu = new ArrayList<>();

        // Opens the scan-item configuration screen through a class-name route; the shared items
        // are appended after it.
        ActionItem configItem = new ActionItem("选择扫描项", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ZRouter.getInstance().build("com.brivitro.pdaunity.module.function.site.branchsendcar.config.BranchSendCarConfigActivity").jump();
            }
        });
        menu.add(configItem);

        menu.addAll(createCommonScanMenu());

        return menu;
    }
}
