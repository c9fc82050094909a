/*
 * Hosts the real-name receipt info completion screen. When its view is set up, it sets the title
 * and shows SecondaryValidationFragment. Its action menu holds just the shared scan entries.
 */
package com.brivitro.pdaunity.module.function.site.contractaccept.realname;

import com.brivitro.pdaunity.base.activity.titlebar.ActionItem;
import com.brivitro.pdaunity.base.annotation.DoubleBack;
import com.brivitro.pdaunity.base.annotation.KeepScreenOn;
import com.brivitro.pdaunity.component.support.function.scan.FunctionScanActivity;
import com.brivitro.zrouter.annotations.Router;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * 实名收件信息补全模块
 */
@KeepScreenOn
@DoubleBack
@Router(group = "FunctionSite", name = "SITE_SECONDARY_VALIDATION", desc = "实名收件信息补全")
public class SecondaryValidationActivity extends FunctionScanActivity {

    @Override
    protected void initView() {
        super.initView();
        setTitle("实名收件信息补全");
        switchScanFragment();
    }

    /**
     * Turns the action menu on, then replaces the content with the fragment built by newFragment
     * for SecondaryValidationFragment.
     */
    public void switchScanFragment() {
        setActionMenuEnable(true);
        replaceFragment(newFragment(SecondaryValidationFragment.class));
    }

    @Override
    protected List<ActionItem> createActionItem() {
        // The menu is made only of what createCommonScanMenu returns, with no screen-specific
        // entries.
        List<ActionItem> actionItemList = new ArrayList<>();
        actionItemList.addAll(createCommonScanMenu());
        return actionItemList;
    }
}
