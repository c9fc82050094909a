/*
 * Runs the air-send scan screen. On initView it sets the title and installs AirSendScanFragment
 * with the action menu enabled. The title-bar menu always contains, in this order, a scan-item
 * config entry, an auxiliary-function entry and the shared scan items. Both custom entries route
 * to their screens by fully qualified class name.
 */
package com.brivitro.pdaunity.module.function.site.airsend;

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
@Router(group = "FunctionSite", name = "AIR_SEND_SCAN", desc = "航空发件")
public class AirSendScanActivity extends FunctionScanActivity {
    @Override
    protected void initView() {
        // Calls the parent's initView first, before any title or fragment work here.
        super.initView();

        setTitle("航空发件");
        switchScanFragment();
    }

    public void switchScanFragment() {
        // Enables the action menu before the fragment replacement.
        setActionMenuEnable(true);
        replaceFragment(newFragment(AirSendScanFragment.class));
    }

    @Override
    protected List<ActionItem> createActionItem() {
        List<ActionItem> list = new ArrayList<>();
        // This menu has no switch-dependent entries, so updateItemList is not overridden and the
        // list stays fixed.
        list.add(new ActionItem("选择扫描项", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ZRouter.getInstance().build("com.brivitro.pdaunity.module.function.site.airsend.config.AirSendConfigActivity").jump();
            }
        }));
        list.add(new ActionItem("辅助功能", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ZRouter.getInstance().build("com.brivitro.pdaunity.module.function.site.airsend.checkswitch.FunctionCheckSwitchActivity").jump();
            }
        }));
        // Shared scan items are appended after both function-specific entries.
        list.addAll(createCommonScanMenu());
        return list;
    }

}
