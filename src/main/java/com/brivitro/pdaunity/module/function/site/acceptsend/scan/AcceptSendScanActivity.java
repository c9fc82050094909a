/*
 * Runs the receive/send scan screen. initView shows AcceptSendScanFragment, and createActionItem
 * builds the title-bar menu in a fixed order: order download, scan-item config, helper functions,
 * then the common scan entries. The download entry is included only when the JITX switch is on and
 * the online switch is off, and updateItemList applies the same rule to an already built list.
 * Choosing download asks for a day count and opens the JITX info update screen with it.
 */
package com.brivitro.pdaunity.module.function.site.acceptsend.scan;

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

@Router(name = "ACCEPT_SEND_SCAN", group = "FunctionSite", desc = "收发扫描")
@DoubleBack
@KeepScreenOn
public class AcceptSendScanActivity extends FunctionScanActivity{

    /**
     * Created in createActionItem and kept so updateItemList can test and remove the same
     * instance; stays null until the menu is first built.
     */
    private ActionItem downLoadItem;

    @Override
    protected void initView() {
        super.initView();
        setTitle("收发扫描");
        switchScanFragment();
    }

    /**
     * Turns the action menu back on, then swaps in a new AcceptSendScanFragment instance,
     * replacing whatever fragment was shown.
     */
    public void switchScanFragment() {
        setActionMenuEnable(true);
        replaceFragment(newFragment(AcceptSendScanFragment.class));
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

        // With JITX off, or with JITX and online both on, the menu begins at the scan-item config
        // entry.
        if (FunctionCheckSwitchManager.getInstance().check(FunctionCheckSwitchType.WEIPINHUI_JITX_CHECK)) {
            if (!FunctionCheckSwitchManager.getInstance().check(FunctionCheckSwitchType.WEIPINHUI_ONLINE_CHECK)) {
                list.add(downLoadItem);
            }
        }

        list.add(new ActionItem("选择扫描项", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ZRouter.getInstance().build("com.brivitro.pdaunity.module.function.site.acceptsend.config.AcceptSendConfigActivity").jump();
            }
        }));
        list.add(new ActionItem("辅助功能", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ZRouter.getInstance().build("com.brivitro.pdaunity.module.function.site.acceptsend.checkswitch.FunctionCheckSwitchActivity").jump();
            }
        }));
        list.addAll(createCommonScanMenu());
        return list;
    }

    @Override
    protected void updateItemList(List<ActionItem> list) {
        // Re-checks the createActionItem condition against the current switches; the contains test
        // stops repeated calls from adding a duplicate.
        if (FunctionCheckSwitchManager.getInstance().check(FunctionCheckSwitchType.WEIPINHUI_JITX_CHECK)) {
            if (!FunctionCheckSwitchManager.getInstance().check(FunctionCheckSwitchType.WEIPINHUI_ONLINE_CHECK)) {
                if (!list.contains(downLoadItem)) {
                    // Inserted at index 0 so it sits first, as it does when the menu is first
                    // built.
                    list.add(0, downLoadItem);
                }
            } else {
                // remove leaves the list unchanged when the item is absent.
                list.remove(downLoadItem);
            }
        } else {
            list.remove(downLoadItem);
        }
    }

    private void selectDownloadDays() {
        String[] days = {"1天", "3天", "5天", "7天"};
        new AlertDialog.Builder(getContext())
                .setItems(days, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Maps the picked index to the labels above: 0, 1, 2 and 3 give 1, 3, 5
                        // and 7 days, e.g. which=2 gives 1+2*2=5.
                        int day = 1 + which * 2;
                        // The day count travels to the JITX info update screen as the "day" extra.
                        ZRouter.getInstance().build("com.brivitro.pdaunity.module.function.site.acceptsend.baseinfo.JitxInfoUpdateActivity").with("day", day).jump();
                    }
                })
                .setTitle("请选择唯品会订单下载天数")
                .setNegativeButton("取消", null)
                .show();
    }
}
