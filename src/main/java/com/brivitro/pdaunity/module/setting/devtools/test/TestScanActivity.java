/*
 * Test scan screen, registered with the router under the FunctionSite group, which reuses the
 * shared function-scan activity, sets its title and shows TestScanFragment as its content.
 */
package com.brivitro.pdaunity.module.setting.devtools.test;

import com.brivitro.pdaunity.base.activity.titlebar.ActionItem;
import com.brivitro.pdaunity.base.annotation.DoubleBack;
import com.brivitro.pdaunity.base.annotation.KeepScreenOn;
import com.brivitro.pdaunity.component.support.function.scan.FunctionScanActivity;
import com.brivitro.zrouter.annotations.Router;

import java.util.ArrayList;
import java.util.List;

/**
 * Description : 测试扫描
 */
@Router(
        group = "FunctionSite",
        name = "TEST_SCAN",
        desc = "测试扫描")
@DoubleBack
@KeepScreenOn
public class TestScanActivity extends FunctionScanActivity {

    @Override
    protected void initView() {
        super.initView();
        setTitle("测试扫描");
        // Runs after the base set-up and the title, so the scan fragment is swapped in once the
        // activity view exists.
        switchScanFragment();
    }

    public void switchScanFragment() {
        // The action menu is switched on each time the fragment is replaced, so the title-bar
        // items from createActionItem stay usable whenever this path runs.
        setActionMenuEnable(true);
        replaceFragment(newFragment(TestScanFragment.class));
    }

    @Override
    protected List<ActionItem> createActionItem() {
        List<ActionItem> actionItems = new ArrayList<>();
        actionItems.add(new ActionItem("选择扫描项", v -> {

        }));
        // The base class's online-scan entries are appended after the local item, so the local
        // item always comes first in the menu.
        actionItems.addAll(createOnlineScanMenu());
        return actionItems;
    }
}
