/*
 * Runs the site-accept scan screen: initView sets the title and puts a SiteAcceptScanFragment in
 * place as the content, with the action menu enabled. The title-bar menu shows the order download
 * item only while the WEIPINHUI_JITX_CHECK switch is on and WEIPINHUI_ONLINE_CHECK is off, and
 * updateItemList applies the same rule again to an existing menu list. The download item opens a
 * day picker whose choice is passed on by route, and another item routes to the check-switch
 * settings screen.
 */
package com.brivitro.pdaunity.module.function.site.siteaccept;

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

@Router(group = "FunctionSite", name = "SITE_ACCEPT_SCAN", desc = "网点收件")
@KeepScreenOn
@DoubleBack
public class SiteAcceptScanActivity extends FunctionScanActivity {


    /**
     * Kept as a field so updateItemList can find, re-insert or remove the same instance that
     * createActionItem built.
     */
    private ActionItem downLoadItem;

    @Override
    protected void initView() {
        super.initView();
        setTitle("网点收件");
        switchScanFragment();
    }

    /**
     * Public so other code can put a fresh scan fragment back in place; it also turns the action
     * menu on again.
     */
    public void switchScanFragment() {
        setActionMenuEnable(true);
        replaceFragment(newFragment(SiteAcceptScanFragment.class));
    }

    @Override
    protected List<ActionItem> createActionItem() {
        List<ActionItem> itemList = new ArrayList<>();
        // Built on every call, but added to the list only when the switch condition below holds.
        downLoadItem = new ActionItem("唯品会订单下载", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectDownloadDays();
            }
        });
        //JITX检查开启且在线检查关闭时，显示唯品会订单下载
        if (FunctionCheckSwitchManager.getInstance().check(FunctionCheckSwitchType.WEIPINHUI_JITX_CHECK)
                && !FunctionCheckSwitchManager.getInstance().check(FunctionCheckSwitchType.WEIPINHUI_ONLINE_CHECK)){
            itemList.add(downLoadItem);

        }
        itemList.add(new ActionItem("辅助功能", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ZRouter.getInstance()
                        .build("com.brivitro.pdaunity.module.function.site.siteaccept.checkswitch.FunctionCheckSwitchActivity")
                        .jump();
            }
        }));
        // The shared scan-menu items come after the screen's own items.
        itemList.addAll(createCommonScanMenu());
        return itemList;
    }

    /**
     * 根据在线检查开关和唯品会JITX检查开关,动态显示或隐藏订单下载按钮
     * @param itemList menu
     */
    @Override
    protected void updateItemList(List<ActionItem> itemList){
        if (FunctionCheckSwitchManager.getInstance().check(FunctionCheckSwitchType.WEIPINHUI_JITX_CHECK)
                && !FunctionCheckSwitchManager.getInstance().check(FunctionCheckSwitchType.WEIPINHUI_ONLINE_CHECK)){
            // The contains check stops a repeat update from adding the item twice.
            if (!itemList.contains(downLoadItem)){
                // Index 0 puts the item back at the head of the menu, where createActionItem
                // places it.
                itemList.add(0,downLoadItem);
            }
        }else {
            // Removing an item that is not in the list leaves the list unchanged.
            itemList.remove(downLoadItem);
        }
    }

    private void selectDownloadDays() {
        String[] items = {"1天", "3天", "5天", "7天"};
        new AlertDialog.Builder(getContext())
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Maps the list position to the day count in its label: positions 0 to 3
                        // give 1, 3, 5 and 7, so picking the third entry (which = 2) gives 2*2+1 =
                        // 5.
                        int day = (which * 2) + 1;
                        ZRouter.getInstance()
                                .build("com.brivitro.pdaunity.module.function.site.siteaccept.baseinfo.JitxInfoUpdateActivity")
                                .with("day", day)
                                .jump();
                    }
                })
                .setTitle("请选择唯品会订单下载天数")
                .setNegativeButton("取消", null)
                .show();
    }
}
