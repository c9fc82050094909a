/*
 * Registers the branch send-car screen with the router and, when the view is set up, sets its
 * title and installs the scan fragment that holds the entry form. The action menu has one entry
 * that opens a scan-item config screen, followed by the menu entries shared by all scan functions.
 */
package com.brivitro.pdaunity.module.function.center.branchsendcar;

import android.view.View;

import com.brivitro.pdaunity.base.activity.titlebar.ActionItem;
import com.brivitro.pdaunity.base.annotation.DoubleBack;
import com.brivitro.pdaunity.base.annotation.KeepScreenOn;
import com.brivitro.pdaunity.component.support.function.scan.FunctionScanActivity;
import com.brivitro.zrouter.ZRouter;
import com.brivitro.zrouter.annotations.Router;

import java.util.ArrayList;
import java.util.List;

@Router(group = "FunctionCenter", name = "BRANCH_SEND_CAR", desc = "支线发车")
@DoubleBack
@KeepScreenOn
public class BranchSendCarActivity extends FunctionScanActivity {


    @Override
    protected void initView() {
        super.initView();
        setTitle("支线发车");
        switchScanFragment();
    }

    /**
     * Public so it can be called again; each call turns the action menu on and replaces the
     * current fragment with a new scan fragment instance.
     */
    public void switchScanFragment() {
        setActionMenuEnable(true);
        BranchSendCarFragment fragment = newFragment(BranchSendCarFragment.class);
        replaceFragment(fragment);

    }

    @Override
    protected List<ActionItem> createActionItem() {
        List<ActionItem> items = new ArrayList<>();
            // The config screen is looked up by its full class name string, so renaming or moving
            // that class would break this entry.
            items.add(new ActionItem("选择扫描项", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ZRouter.getInstance().build("com.brivitro.pdaunity.module.function.center.branchsendcar.config.BranchSendCarConfigActivity").jump();
                }
            }));
        // The custom item stays first, and the shared scan entries come after it.
        items.addAll(createCommonScanMenu());
        return items;
    }
}
