/*
 * Arrive-dispatch scan screen: initView sets the title and places the scan fragment, and the
 * title-bar menu comes from createActionItem. That menu holds a scan-settings entry, an
 * auxiliary-functions entry and then the common scan entries. updateItemList keeps a
 * recipient-configuration entry at the head of the list only while the RECEIVE_USER_CHECK switch
 * passes. Each entry opens its screen through ZRouter by class-name string.
 */
package com.brivitro.pdaunity.module.function.site.arrivedispatch.scan;

import android.view.View;

import com.brivitro.pdaunity.base.activity.titlebar.ActionItem;
import com.brivitro.pdaunity.base.annotation.DoubleBack;
import com.brivitro.pdaunity.base.annotation.KeepScreenOn;
import com.brivitro.pdaunity.component.enums.info.FunctionCheckSwitchType;
import com.brivitro.pdaunity.component.event.scan.FunctionCheckSwitchManager;
import com.brivitro.pdaunity.component.support.function.scan.FunctionScanActivity;
import com.brivitro.pdaunity.component.utils.TextUtils;
import com.brivitro.zrouter.ZRouter;
import com.brivitro.zrouter.annotations.Router;

import java.util.ArrayList;
import java.util.List;

/**
 * Description : 到派扫描
 */
@Router(desc = "到派扫描", group = "FunctionSite", name = "ARRIVE_DISPATCH_SCAN")
@DoubleBack
@KeepScreenOn
public class ArriveDispatchedScanActivity extends FunctionScanActivity {

    @Override
    protected void initView() {
        super.initView();
        setTitle("到派扫描");
        // Called from initView so the scan fragment is in place as soon as the screen is built.
        switchScanFragment();
    }

    /**
     * Public, so it can be called again later; each call re-enables the action menu and replaces
     * the current fragment with a fresh instance.
     */
    public void switchScanFragment() {
        setActionMenuEnable(true);
        replaceFragment(newFragment(ArriveDispatchedScanFragment.class));
    }

    @Override
    protected List<ActionItem> createActionItem() {
        List<ActionItem> actionItems = new ArrayList<>();
        ActionItem scanSetItem = new ActionItem("选择扫描项", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ZRouter.getInstance().build("com.brivitro.pdaunity.module.function.site.arrivedispatch.config.ArriveDispatchConfigActivity").jump();
            }
        });
        ActionItem auxItem = new ActionItem("辅助功能", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ZRouter.getInstance().build("com.brivitro.pdaunity.module.function.site.arrivedispatch.checkswitch.FunctionCheckSwitchActivity").jump();
            }
        });
        actionItems.add(scanSetItem);
        actionItems.add(auxItem);
        // The common entries follow the two screen-specific ones, so index 0 is the settings entry
        // until updateItemList inserts in front of it.
        actionItems.addAll(createCommonScanMenu());
        return actionItems;
    }

    @Override
    protected void updateItemList(List<ActionItem> actionItems) {
        // The head entry's title is checked before changing the list, so repeated calls never add
        // a second recipient entry. When the switch is off, an entry is removed only if it is that
        // recipient entry.
        if (FunctionCheckSwitchManager.getInstance().check(FunctionCheckSwitchType.RECEIVE_USER_CHECK)) {
            if (!TextUtils.equals(actionItems.get(0).title, "收件人配置")) {
                actionItems.add(0, new ActionItem("收件人配置", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ZRouter.getInstance().build("com.brivitro.pdaunity.module.function.site.customerphone.CustomerPhoneActivity").jump();
                    }
                }));
            }
        } else {
            if (TextUtils.equals(actionItems.get(0).title, "收件人配置")) {
                actionItems.remove(0);
            }
        }
    }
}
