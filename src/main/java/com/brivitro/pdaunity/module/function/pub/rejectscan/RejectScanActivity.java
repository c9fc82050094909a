/*
 * Serves as the routed entry screen for reject scanning: once the base view is set up, it sets the
 * title and shows a fresh RejectScanFragment. Its action menu holds only the shared scan menu
 * items from the superclass.
 */
package com.brivitro.pdaunity.module.function.pub.rejectscan;

import com.brivitro.pdaunity.base.activity.titlebar.ActionItem;
import com.brivitro.pdaunity.base.annotation.DoubleBack;
import com.brivitro.pdaunity.base.annotation.KeepScreenOn;
import com.brivitro.pdaunity.component.support.function.scan.FunctionScanActivity;
import com.brivitro.zrouter.annotations.Router;

import java.util.ArrayList;
import java.util.List;

@DoubleBack
@KeepScreenOn
@Router(group = "FunctionPub", name = "REJECT_SCAN", desc = "退改扫描")
public class RejectScanActivity extends FunctionScanActivity {

    @Override
    protected void initView() {
        super.initView();
        setTitle("退改扫描");
        switchScanFragment();
    }

    public void switchScanFragment() {
        // The menu is switched on before the fragment replaces the current content, so the scan
        // menu items are usable on that fragment.
        setActionMenuEnable(true);
        RejectScanFragment fragment = newFragment(RejectScanFragment.class);
        replaceFragment(fragment);
    }

    @Override
    protected List<ActionItem> createActionItem() {
        List<ActionItem> list = new ArrayList<>();
        list.addAll(createCommonScanMenu());
        return list;
    }
}
