/*
 * Air arrival scan screen. It sets its title, shows AviationArriveScanFragment, and builds its
 * menu only from the base class's common scan entries.
 */
package com.brivitro.pdaunity.module.function.site.aviationarrive.scan;

import com.brivitro.pdaunity.base.activity.titlebar.ActionItem;
import com.brivitro.pdaunity.base.annotation.DoubleBack;
import com.brivitro.pdaunity.base.annotation.KeepScreenOn;
import com.brivitro.pdaunity.component.support.function.scan.FunctionScanActivity;
import com.brivitro.zrouter.annotations.Router;

import java.util.ArrayList;
import java.util.List;

@DoubleBack
@KeepScreenOn
@Router(desc = "航空到件", group = "FunctionSite", name = "AVIATION_ARRIVE_SCAN")
public class AviationArriveScanActivity extends FunctionScanActivity {

    @Override
    protected void initView() {
        super.initView();
        setTitle("航空到件");
        switchScanFragment();
    }

    /**
     * 切换扫描页面
     */
    public void switchScanFragment() {
        // The action menu is enabled before the fragment is replaced, in the same order used by
        // the auto-sort scan screen.
        setActionMenuEnable(true);


        replaceFragment(newFragment(AviationArriveScanFragment.class));
    }

    @Override
    protected List<ActionItem> createActionItem() {
        List<ActionItem> list = new ArrayList<>();

        // This screen adds no items of its own. It uses the common scan menu, unlike the auto-sort
        // screen, which uses the online scan menu.
        list.addAll(createCommonScanMenu());

        return list;
    }
}
