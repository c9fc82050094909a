/*
 * Opens the non-contract receive screen. After the base scan activity sets up, it titles the
 * screen, enables the action menu and shows a new RealNameReceiveFragment; the menu holds only the
 * common scan entries.
 */
package com.brivitro.pdaunity.module.function.site.contractaccept.realname;

import com.brivitro.pdaunity.base.activity.titlebar.ActionItem;
import com.brivitro.pdaunity.base.annotation.DoubleBack;
import com.brivitro.pdaunity.base.annotation.KeepScreenOn;
import com.brivitro.pdaunity.component.support.function.scan.FunctionScanActivity;
import com.brivitro.zrouter.annotations.Router;

import java.util.ArrayList;
import java.util.List;

@DoubleBack
@KeepScreenOn
@Router(group = "FunctionSite", name = "SITE_REAL_NAME_RECEIVE", desc = "非协约收件")
public class RealNameReceiveActivity extends FunctionScanActivity {

    @Override
    protected void initView() {
        super.initView();

        setTitle("非协约收件");

        // switchScanFragment is public, so calling it again replaces the shown fragment with a
        // fresh instance and enables the menu again.
        switchScanFragment();
    }

    public void switchScanFragment() {
        setActionMenuEnable(true);
        replaceFragment(newFragment(RealNameReceiveFragment.class));
    }

    @Override
    protected List<ActionItem> createActionItem() {
        // A new list is built here, so adding screen-specific items to it leaves the list from
        // createCommonScanMenu untouched.
        List<ActionItem> actionItemList = new ArrayList<>();
        actionItemList.addAll(createCommonScanMenu());
        return actionItemList;
    }
}
