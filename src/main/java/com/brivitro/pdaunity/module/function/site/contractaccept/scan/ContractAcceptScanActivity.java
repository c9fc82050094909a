/*
 * The main contract acceptance screen sets its title, shows ContractAcceptScanFragment and builds
 * its action menu. An order download entry is shown only while the JITX check switch is on and the
 * online check switch is off. updateItemList applies that rule again to an existing list, finding
 * the entry through the downLoadItem field. Choosing the entry opens a day picker, and the picked
 * value is passed as "day" to the info update screen.
 */
package com.brivitro.pdaunity.module.function.site.contractaccept.scan;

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

/**
 * <p>
 * 协约收件主界面
 */
@KeepScreenOn
@DoubleBack
@Router(group = "FunctionSite", name = "CONTRACT_ACCEPT_SCAN", desc = "协约收件")
public class ContractAcceptScanActivity extends FunctionScanActivity {

    // menu
    private ActionItem downLoadItem;

    @Override
    protected void initView() {
        super.initView();
        setTitle("协约收件");
        switchScanFragment();
    }

    public void switchScanFragment() {
        setActionMenuEnable(true);
        replaceFragment(newFragment(ContractAcceptScanFragment.class));
    }

    @Override
    protected List<ActionItem> createActionItem() {
        List<ActionItem> actionItemList = new ArrayList<>();

        // A new item is made on each menu build and replaces the field. updateItemList finds it
        // with contains and remove, so the field must refer to the item placed in the list.
        downLoadItem = new ActionItem("唯品会订单下载", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectDownloadDays();
            }
        });
        // 开启唯品会JITX校验且未开启在线校验时才显示订单下载
        if (FunctionCheckSwitchManager.getInstance().check(FunctionCheckSwitchType.WEIPINHUI_JITX_CHECK)
                && !FunctionCheckSwitchManager.getInstance().check(FunctionCheckSwitchType.WEIPINHUI_ONLINE_CHECK)) {
            actionItemList.add(downLoadItem);
        }

        // These two entries and the common scan entries are always added, after the optional
        // download entry.
        actionItemList.add(new ActionItem("选择扫描项", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ZRouter.getInstance().build("com.brivitro.pdaunity.module.function.site.contractaccept.config.ContractAcceptConfigActivity").jump();
            }
        }));
        actionItemList.add(new ActionItem("辅助功能", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ZRouter.getInstance().build("com.brivitro.pdaunity.module.function.site.contractaccept.checkswitch.FunctionCheckSwitchActivity").jump();
            }
        }));
        actionItemList.addAll(createCommonScanMenu());
        return actionItemList;
    }

    @Override
    protected void updateItemList(List<ActionItem> actionItemList) {
        // This is the same condition as in createActionItem. When it holds, the entry is put at
        // index 0 only if it is absent, which avoids duplicates. Otherwise it is removed.
        if (FunctionCheckSwitchManager.getInstance().check(FunctionCheckSwitchType.WEIPINHUI_JITX_CHECK)
                && !FunctionCheckSwitchManager.getInstance().check(FunctionCheckSwitchType.WEIPINHUI_ONLINE_CHECK)) {
            if (!actionItemList.contains(downLoadItem)) {
                actionItemList.add(0, downLoadItem);
            }
        } else {
            actionItemList.remove(downLoadItem);
        }
    }

    //选择下载天数
    private void selectDownloadDays() {
        String[] days = {"1天", "3天", "5天", "7天"};
        // The cancel button has no listener, so it just closes the dialog without navigating.
        new AlertDialog.Builder(getContext()).setItems(days, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // This maps the picked index to a day count: 0→1, 1→3, 2→5, 3→7, which matches the
                // labels in days.
                int day = which * 2 + 1;
                ZRouter.getInstance().build("com.brivitro.pdaunity.module.function.site.contractaccept.baseinfo.JitxInfoUpdateActivity").with("day", day).jump();
            }
        }).setTitle("请选择唯品会订单下载天数").setNegativeButton("取消", null).show();
    }
}
