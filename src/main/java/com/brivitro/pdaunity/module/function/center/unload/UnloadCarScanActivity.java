/*
 * Hosts the unload scanning screen: view setup sets the title and installs UnloadCarScanFragment,
 * and the title-bar menu is built from optional unload entries followed by the shared scan
 * entries. The optional entries appear only when the inner_schedule switch is on. One asks the
 * current fragment to choose a car type, and the other opens UnloadCarConfigActivity.
 */
package com.brivitro.pdaunity.module.function.center.unload;

import android.view.View;

import com.brivitro.pdaunity.base.activity.titlebar.ActionItem;
import com.brivitro.pdaunity.base.annotation.DoubleBack;
import com.brivitro.pdaunity.base.annotation.KeepScreenOn;
import com.brivitro.pdaunity.component.sp.model.scan.FunctionCheckSwitch;
import com.brivitro.pdaunity.component.support.function.scan.FunctionScanActivity;
import com.brivitro.tinyset.TinySet;
import com.brivitro.zrouter.ZRouter;
import com.brivitro.zrouter.annotations.Router;

import java.util.ArrayList;
import java.util.List;

@DoubleBack
@KeepScreenOn
@Router(
        group = "FunctionCenter",
        name = "UNLOAD_CAR_SCAN",
        desc = "卸车扫描"
)
public class UnloadCarScanActivity extends FunctionScanActivity {

    @Override
    protected void initView() {
        super.initView();
        setTitle("卸车扫描");
        switchScanFragment();
    }

    public void switchScanFragment() {
        // Turns the title-bar menu on at the same time as the scan fragment is installed.
        setActionMenuEnable(true);
        replaceFragment(newFragment(UnloadCarScanFragment.class));
    }

    @Override
    protected List<ActionItem> createActionItem() {
        List<ActionItem> menuList = new ArrayList<>();
        if (TinySet.get(FunctionCheckSwitch.class).inner_schedule) {
            menuList.add(new ActionItem("选择卸车类型", new View.OnClickListener() {
                // The cast relies on switchScanFragment having installed UnloadCarScanFragment as
                // the current fragment.
                @Override
                public void onClick(View v) {
                    ((UnloadCarScanFragment)getFragment()).choiceCarType();
                }
            }));
            menuList.add(new ActionItem("选择扫描项", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ZRouter.getInstance().build("com.brivitro.pdaunity.module.function.center.unload.config.UnloadCarConfigActivity").jump();
                }
            }));
        }
        // Shared scan entries always come after the optional ones, so with the switch off the menu
        // holds only these.
        menuList.addAll(createCommonScanMenu());
        return menuList;
    }
}
