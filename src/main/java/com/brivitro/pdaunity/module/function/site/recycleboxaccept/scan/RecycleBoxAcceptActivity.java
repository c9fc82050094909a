/*
 * Scan screen for recycle-box accept. After base setup it sets its title and swaps in a fresh
 * RecycleBoxAcceptFragment. Its action menu offers the switch screen first, followed by the common
 * scan entries.
 */
package com.brivitro.pdaunity.module.function.site.recycleboxaccept.scan;

import android.view.View;

import com.brivitro.pdaunity.base.activity.titlebar.ActionItem;
import com.brivitro.pdaunity.base.annotation.DoubleBack;
import com.brivitro.pdaunity.base.annotation.KeepScreenOn;
import com.brivitro.pdaunity.component.support.function.scan.FunctionScanActivity;
import com.brivitro.zrouter.ZRouter;
import com.brivitro.zrouter.annotations.Router;

import java.util.ArrayList;
import java.util.List;

@KeepScreenOn
@DoubleBack
@Router(
        name = "RECYCLE_BOX_ACCEPT_SCAN",
        group = "FunctionSite",
        desc = "循环箱收件"
)
public class RecycleBoxAcceptActivity extends FunctionScanActivity {

    @Override
    protected void initView() {
        super.initView();

        setTitle("循环箱收件");

        switchScanFragment();
    }

    /**
     * Each call enables the action menu and replaces the shown fragment with a newly created
     * RecycleBoxAcceptFragment instance.
     */
    public void switchScanFragment() {
        setActionMenuEnable(true);
        replaceFragment(newFragment(RecycleBoxAcceptFragment.class));
    }

    @Override
    protected List<ActionItem> createActionItem() {
        List<ActionItem> actionItemList = new ArrayList<>();
        actionItemList.add(new ActionItem("辅助功能", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The target is given as a full class name string, so renaming or moving the
                // switch activity requires updating this string.
                ZRouter.getInstance()
                        .build("com.brivitro.pdaunity.module.function.site.recycleboxaccept.checkswitch.FunctionCheckSwitchActivity")
                        .jump();
            }
        }));
        // The custom entry is added before the common ones, so it appears first in the menu.
        actionItemList.addAll(createCommonScanMenu());
        return actionItemList;
    }

}
