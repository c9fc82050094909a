/*
 * Scan screen for detained parcels. After the inherited setup it titles the screen and loads a new
 * DetainScanFragment. Its action menu holds only the common scan entries.
 */
package com.brivitro.pdaunity.module.function.center.detain;

import com.brivitro.pdaunity.base.activity.titlebar.ActionItem;
import com.brivitro.pdaunity.base.annotation.DoubleBack;
import com.brivitro.pdaunity.base.annotation.KeepScreenOn;
import com.brivitro.pdaunity.component.support.function.scan.FunctionScanActivity;
import com.brivitro.zrouter.annotations.Router;

import java.util.ArrayList;
import java.util.List;

@Router(group = "FunctionCenter", name = "DETAIN_SCAN", desc = "留仓件扫描")
@DoubleBack
@KeepScreenOn
public class DetainScanActivity extends FunctionScanActivity {

    @Override
    protected void initView() {
        super.initView();
        setTitle("留仓件扫描");
        switchScanFragment();
    }

    /**
     * Each call enables the action menu and replaces the shown fragment with a new instance, so
     * state held by the old fragment, such as its count, is not carried over.
     */
    public void switchScanFragment() {
        setActionMenuEnable(true);
        replaceFragment(newFragment(DetainScanFragment.class));
    }

    @Override
    protected List<ActionItem> createActionItem() {
        List<ActionItem> list = new ArrayList<>();
        list.addAll(createCommonScanMenu());
        return list;
    }

}
