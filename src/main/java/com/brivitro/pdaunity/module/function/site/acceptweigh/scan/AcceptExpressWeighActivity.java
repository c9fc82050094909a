/*
 * Runs the accept-and-weigh scan screen. On initView it sets the title and installs
 * AcceptExpressWeighScanFragment with the action menu enabled. createActionItem builds the
 * title-bar menu in this order: an order-download entry that appears only under one switch
 * combination, then the scan-item config entry, then the auxiliary-function entry, then the shared
 * scan items. updateItemList applies the same switch test to an existing menu list, so the
 * download entry can be added or removed as the switches change. The download entry opens a day
 * picker and routes to the update screen with the chosen day count.
 */
package com.brivitro.pdaunity.module.function.site.acceptweigh.scan;

import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.brivitro.pdaunity.base.activity.titlebar.ActionItem;
import com.brivitro.pdaunity.base.annotation.DoubleBack;
import com.brivitro.pdaunity.base.annotation.KeepScreenOn;
import com.brivitro.pdaunity.component.enums.info.FunctionCheckSwitchType;
import com.brivitro.pdaunity.component.event.scan.FunctionCheckSwitchManager;
import com.brivitro.pdaunity.component.support.function.scan.FunctionScanActivity;
import com.brivitro.zrouter.ZRouter;
import com.brivitro.zrouter.annotations.Router;

import java.util.ArrayList;
import java.util.List;

@DoubleBack
@KeepScreenOn
@Router(group = "FunctionSite", name = "ACCEPT_EXPRESS_WEIGH_SCAN", desc = "收件称重")
public class AcceptExpressWeighActivity extends FunctionScanActivity {


    /**
     * createActionItem creates this instance and updateItemList reuses it. contains and remove in
     * updateItemList match on this same instance, so it stays null until createActionItem has run.
     */
    private ActionItem downLoadItem;


    @Override
    protected void initView() {
        super.initView();
        setTitle("收件称重");
        switchScanFragment();
    }


    /**
     * Turns the action menu on, then swaps the scan fragment into the activity.
     */
    public void switchScanFragment() {
        setActionMenuEnable(true);
        replaceFragment(newFragment(AcceptExpressWeighScanFragment.class));
    }


    @Override
    protected List<ActionItem> createActionItem() {
        List<ActionItem> list = new ArrayList<>();

        downLoadItem = new ActionItem("唯品会订单下载", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectDownloadDays();
            }
        });

        // This test must stay identical to the one in updateItemList, or the first menu and later
        // refreshes would disagree about showing the download entry.
        if (FunctionCheckSwitchManager.getInstance().check(FunctionCheckSwitchType.WEIPINHUI_JITX_CHECK)
                && !FunctionCheckSwitchManager.getInstance().check(FunctionCheckSwitchType.WEIPINHUI_ONLINE_CHECK)) {
            list.add(downLoadItem);
        }
        list.add(new ActionItem("选择扫描项", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The target screen is addressed by its fully qualified class name, used as the
                // router path.
                ZRouter.getInstance().build("com.brivitro.pdaunity.module.function.site.acceptweigh.config.AcceptExpressWeighConfigActivity").jump();
            }
        }));
        list.add(new ActionItem("辅助功能", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ZRouter.getInstance().build("com.brivitro.pdaunity.module.function.site.acceptweigh.checkswitch.FunctionCheckSwitchActivity").jump();
            }
        }));
        // Shared scan items go last, so every function-specific entry comes before them.
        list.addAll(createCommonScanMenu());
        return list;
    }


    @Override
    protected void updateItemList(List<ActionItem> actionItemList) {
        // For example, if WEIPINHUI_JITX_CHECK is on and WEIPINHUI_ONLINE_CHECK is off, the entry
        // goes in at index 0. Any other combination removes it, and remove does nothing if the
        // entry is absent.
        if (FunctionCheckSwitchManager.getInstance().check(FunctionCheckSwitchType.WEIPINHUI_JITX_CHECK)
                && !FunctionCheckSwitchManager.getInstance().check(FunctionCheckSwitchType.WEIPINHUI_ONLINE_CHECK)) {
            // This guard stops repeated refreshes from inserting the same entry twice.
            if (actionItemList.contains(downLoadItem)) {
                return;
            }
            actionItemList.add(0, downLoadItem);
        } else {
            actionItemList.remove(downLoadItem);
        }
    }

    private void selectDownloadDays() {
        // The label order has to match the which * 2 + 1 formula below. Inserting a label such as
        // a two-day option would shift every later choice to the wrong day count.
        String[] days = new String[]{"1天", "3天", "5天", "7天"};
        new AlertDialog.Builder(getContext())
                .setItems(days, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // list positions 0..3 map to 1, 3, 5, 7 days
                        int days = which * 2 + 1;
                        // The day count goes to the update screen under the key "day".
                        ZRouter.getInstance()
                                .build("com.brivitro.pdaunity.module.function.site.acceptweigh.baseinfo.JitxInfoUpdateActivity")
                                .with("day", days)
                                .jump();
                    }
                })
                .setTitle("请选择唯品会订单下载天数")
                .setNegativeButton("取消", null)
                .show();
    }
}
