/*
 * Hosts the send-car scan screen on top of FunctionScanActivity. Once the parent's view setup has
 * run, it sets the title, turns the action menu on and places a SendCarScanFragment. Its menu
 * holds only the shared entries from createCommonScanMenu.
 */
package com.brivitro.pdaunity.module.function.pub.sendcar;

import com.brivitro.pdaunity.base.activity.titlebar.ActionItem;
import com.brivitro.pdaunity.base.annotation.DoubleBack;
import com.brivitro.pdaunity.base.annotation.KeepScreenOn;
import com.brivitro.pdaunity.component.support.function.scan.FunctionScanActivity;
import com.brivitro.zrouter.annotations.Router;

import java.util.ArrayList;
import java.util.List;

@DoubleBack
@KeepScreenOn
@Router(group = "FunctionPub", name = "SEND_CAR_SCAN", desc = "发车扫描")
public class SendCarScanActivity extends FunctionScanActivity {

    @Override
    protected void initView() {
        super.initView();
        setTitle("发车扫描");
        switchScanFragment();
    }

    /**
     * The action menu is enabled before the fragment is replaced, so the menu is active whenever
     * this fragment is shown.
     */
    public void switchScanFragment() {
        setActionMenuEnable(true);
        replaceFragment(newFragment(SendCarScanFragment.class));
    }

    @Override
    protected List<ActionItem> createActionItem() {
        List<ActionItem> topLeftItems = new ArrayList<>();
        topLeftItems.addAll(createCommonScanMenu());
        return topLeftItems;
    }
}
