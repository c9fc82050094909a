/*
 * Backs a collection scan screen that the router can reach under group "FunctionSite". After the
 * base setup, initView sets the title and calls switchScanFragment, which enables the action menu
 * and puts a new KaoLaFragment in place. The action menu lists one custom entry ahead of the
 * common scan menu items.
 */
package com.brivitro.pdaunity.module.function.site.kaola;

import android.view.View;

import com.brivitro.pdaunity.base.activity.titlebar.ActionItem;
import com.brivitro.pdaunity.base.annotation.DoubleBack;
import com.brivitro.pdaunity.base.annotation.KeepScreenOn;
import com.brivitro.pdaunity.component.support.function.scan.FunctionScanActivity;
import com.brivitro.zrouter.ZRouter;
import com.brivitro.zrouter.annotations.Router;

import java.util.ArrayList;
import java.util.List;

@Router(group = "FunctionSite", name = "SITE_KAOLA_NETEASE", desc = "考拉揽收")
@KeepScreenOn
@DoubleBack
public class KaoLaActivity extends FunctionScanActivity {

    @Override
    protected void initView() {
        // Base initialisation runs first, so the base screen is ready before the title is set and
        // the fragment is swapped.
        super.initView();
        setTitle("考拉揽收");
        switchScanFragment();
    }

    public void switchScanFragment() {
        setActionMenuEnable(true);
        replaceFragment(newFragment(KaoLaFragment.class));
    }

    @Override
    protected List<ActionItem> createActionItem() {
        List<ActionItem> actionItemList = new ArrayList<>();
        actionItemList.add(new ActionItem("辅助功能", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The target is a full class-name string, so renaming or moving that activity
                // breaks this jump without any compile error.
                ZRouter.getInstance().build("com.brivitro.pdaunity.module.function.site.kaola.checkswitch.FunctionCheckSwitchActivity").jump();
            }
        }));
        actionItemList.addAll(createCommonScanMenu());
        return actionItemList;
    }
}
