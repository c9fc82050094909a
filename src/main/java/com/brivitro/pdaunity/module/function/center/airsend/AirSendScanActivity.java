/*
 * Scan screen for air dispatch built on FunctionScanActivity. When its view is set up it titles
 * itself and shows AirSendScanFragment. Its action menu opens a scan-item configuration screen and
 * an auxiliary-function screen through ZRouter, followed by the parent's common scan entries.
 */
package com.brivitro.pdaunity.module.function.center.airsend;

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
 * 航空发件扫描入口页面
 */
@Router(group = "FunctionCenter", name = "AIR_SEND_SCAN", desc = "航空发件")
@DoubleBack
@KeepScreenOn
public class AirSendScanActivity extends FunctionScanActivity {

    @Override
    protected void initView() {
        // The parent setup runs first; the title and fragment are applied after it.
        super.initView();
        setTitle("航空发件");
        switchScanFragment();
    }

    public void switchScanFragment() {
        // The menu is enabled before the fragment is swapped in, each time this method is called.
        setActionMenuEnable(true);
        replaceFragment(newFragment(AirSendScanFragment.class));
    }

    @Override
    protected List<ActionItem> createActionItem() {
        List<ActionItem> actionMenuText = new ArrayList<>();
        actionMenuText.add(new ActionItem("选择扫描项", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The target is given as a full class-name string, so moving or renaming that
                // activity breaks this jump without any compile error.
                ZRouter.getInstance().build("com.brivitro.pdaunity.module.function.center.airsend.config.AirSendConfigActivity").jump();
            }
        }));
        actionMenuText.add(new ActionItem("辅助功能", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ZRouter.getInstance().build("com.brivitro.pdaunity.module.function.center.airsend.checkswitch.FunctionCheckSwitchActivity").jump();
            }
        }));
        // The custom items come first, then the shared scan menu entries are appended, which fixes
        // the menu order.
        actionMenuText.addAll(createCommonScanMenu());
        return actionMenuText;
    }
}
