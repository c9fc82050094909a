/*
 * Unload-car scan screen that shows UnloadCarScanFragment and builds its title-bar menu. The
 * unload-type item is added only when the stored FunctionCheckSwitch has inner_schedule set, and
 * it sits ahead of the common scan menu items.
 */
package com.brivitro.pdaunity.module.function.site.unload;

import android.view.View;

import com.brivitro.pdaunity.base.activity.titlebar.ActionItem;
import com.brivitro.pdaunity.base.annotation.DoubleBack;
import com.brivitro.pdaunity.base.annotation.KeepScreenOn;
import com.brivitro.pdaunity.component.sp.model.scan.FunctionCheckSwitch;
import com.brivitro.pdaunity.component.support.function.scan.FunctionScanActivity;
import com.brivitro.tinyset.TinySet;
import com.brivitro.zrouter.annotations.Router;

import java.util.ArrayList;
import java.util.List;

@DoubleBack
@KeepScreenOn
@Router(group = "FunctionSite", name = "UNLOAD_CAR_SCAN", desc = "卸车扫描")
public class UnloadCarScanActivity extends FunctionScanActivity {
    @Override
    protected void initView() {
        super.initView();
        setTitle("卸车扫描");
        switchScanFragment();
    }

    /**
     * This is public so the scan fragment can be put back in place. The menu is re-enabled before
     * the replacement.
     */
    public void switchScanFragment() {
        setActionMenuEnable(true);
        replaceFragment(newFragment(UnloadCarScanFragment.class));
    }

    @Override
    protected List<ActionItem> createActionItem() {
        List<ActionItem> list = new ArrayList<>();
        // The switch is read each time the menu is created, not cached.
        if ((TinySet.get(FunctionCheckSwitch.class)).inner_schedule) {
            // Clicking this item delegates to the current fragment's choiceCarType.
            ActionItem mChoiceLineType = new ActionItem("选择卸车类型", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((UnloadCarScanFragment) getFragment()).choiceCarType();
                }
            });
            list.add(mChoiceLineType);
        }
        // The common scan items always follow any screen-specific item.
        list.addAll(createCommonScanMenu());
        return list;
    }

}
