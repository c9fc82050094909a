/*
 * Runs the same-city pickup scan screen. initView sets the title and loads AcceptSameCityFragment
 * with the action menu turned on. The menu starts with two routed entries, one for choosing scan
 * items and one for the check-switch page, followed by the common scan menu. updateItemList then
 * adds or removes an order-download entry at the top, depending on two check switches. Picking
 * that entry opens a dialog of day counts and routes to the JITX info update page with the chosen
 * count.
 */
package com.brivitro.pdaunity.module.function.site.acceptsamecity.scan;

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

@Router(group = "FunctionSite",
        name = "ACCEPT_SAME_CITY_SCAN",
        desc = "同城揽收")
@DoubleBack
@KeepScreenOn
public class AcceptSameCityActivity extends FunctionScanActivity {

    /**
     * Kept as a single instance so the contains and remove calls in updateItemList find the same
     * object on each call, and the entry is never added twice.
     */
    private ActionItem downLoadItem = new ActionItem("唯品会订单下载", new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            selectDownloadDays();
        }
    });

    @Override
    protected void initView() {
        super.initView();
        setTitle("同城揽收");
        switchScanFragment();
    }

    public void switchScanFragment() {
        // The action menu is enabled before the fragment is swapped in, so the menu is usable as
        // soon as the scan fragment shows.
        setActionMenuEnable(true);
        replaceFragment(newFragment(AcceptSameCityFragment.class));
    }

    @Override
    protected List<ActionItem> createActionItem() {
        List<ActionItem> actionItemList = new ArrayList<>();
        actionItemList.add(new ActionItem("选择扫描项", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ZRouter.getInstance()
                        .build("com.brivitro.pdaunity.module.function.site.acceptsamecity.config.AcceptSameCityConfigActivity")
                        .jump();
            }
        }));
        actionItemList.add(new ActionItem("辅助功能", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ZRouter.getInstance()
                        .build("com.brivitro.pdaunity.module.function.site.acceptsamecity.checkswitch.FunctionCheckSwitchActivity")
                        .jump();
            }
        }));
        // The two routed entries come first, then the shared scan menu; the download entry, when
        // present, is inserted at index 0 ahead of all of them.
        actionItemList.addAll(createCommonScanMenu());
        return actionItemList;
    }

    @Override
    protected void updateItemList(List<ActionItem> itemList) {
        boolean jitxCheck = FunctionCheckSwitchManager.getInstance().check(FunctionCheckSwitchType.WEIPINHUI_JITX_CHECK);
        // The entry is shown only when the JITX check is on and the online check is off; every
        // other combination of the two switches removes it, and remove does nothing if it is
        // absent.
        if (jitxCheck && !FunctionCheckSwitchManager.getInstance().check(FunctionCheckSwitchType.WEIPINHUI_ONLINE_CHECK)) {
            if (!itemList.contains(downLoadItem)) {
                itemList.add(0, downLoadItem);
            }
        } else {
            itemList.remove(downLoadItem);
        }
    }

    private void selectDownloadDays() {
        String[] days = new String[]{"1天", "3天", "5天", "7天"};
        new AlertDialog.Builder(getContext())
                .setItems(days, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // items are 1, 3, 5, 7 days
                        int day = 1 + i * 2;
                        // For example, tapping the third item gives i = 2, so day = 1 + 2 * 2 = 5,
                        // which is passed under the key day.
                        ZRouter.getInstance().
                                build("com.brivitro.pdaunity.module.function.site.acceptsamecity.baseinfo.JitxInfoUpdateActivity").
                                with("day", day).
                                jump();
                    }
                })
                .setTitle("请选择唯品会订单下载天数")
                .setNegativeButton("取消", null)
                .show();
    }

}
