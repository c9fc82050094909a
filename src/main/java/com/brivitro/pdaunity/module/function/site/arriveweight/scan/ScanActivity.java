/*
 * Arrive-weigh scan screen, routed as ARRIVE_WEIGH_SCAN and built on FunctionScanActivity.
 * initView sets the title and immediately swaps in ScanFragment. The action menu links to the
 * scan-item selection and check-switch screens.
 */
package com.brivitro.pdaunity.module.function.site.arriveweight.scan;

import com.brivitro.pdaunity.base.activity.titlebar.ActionItem;
import com.brivitro.pdaunity.base.annotation.DoubleBack;
import com.brivitro.pdaunity.base.annotation.KeepScreenOn;
import com.brivitro.pdaunity.component.support.function.scan.FunctionScanActivity;
import com.brivitro.zrouter.ZRouter;
import com.brivitro.zrouter.annotations.Router;

import java.util.ArrayList;
import java.util.List;

@DoubleBack
@KeepScreenOn
@Router(
        group = "FunctionSite",
        name = "ARRIVE_WEIGH_SCAN",
        desc = "到件称重"
)
public class ScanActivity extends FunctionScanActivity {

    @Override
    protected void initView() {
        super.initView();
        setTitle("到件称重");
        switchScanFragment();
    }

    /**
     * 跳转到称重页面
     */
    public void switchScanFragment() {
        // Public, so any caller returning to the scan page gets the action menu re-enabled and a
        // ScanFragment built by newFragment.
        setActionMenuEnable(true);
        replaceFragment(newFragment(ScanFragment.class));
    }

    @Override
    protected List<ActionItem> createActionItem() {
        List<ActionItem> list = new ArrayList<>();
        list.add(new ActionItem("选择扫描项", v -> {
            ZRouter.getInstance().build("com.brivitro.pdaunity.module.function.site.arriveweight.config.ScanConfigActivity").jump();
        }));
        list.add(new ActionItem("辅助功能", v -> {
            ZRouter.getInstance().build("com.brivitro.pdaunity.module.function.site.arriveweight.checkswitch.FunctionCheckSwitchActivity").jump();
        }));
        // The custom entries are added first, so they come before the common scan menu items.
        list.addAll(createCommonScanMenu());
        return list;
    }
}
