/*
 * Arrival scanning screen built on the shared function-scan activity. Setup sets the title, sends
 * the title-bar back button to the scan fragment's goBack, and then puts an ArriveScanFragment in
 * place as the content. The action menu starts with two entries that open the scan-item
 * configuration screen and the auxiliary-function screen through the router, followed by the
 * common scan entries. The hardware back key follows the same route as the title-bar back, so the
 * fragment decides what back means.
 */
package com.brivitro.pdaunity.module.function.center.arrive.scan;

import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.brivitro.pdaunity.base.activity.titlebar.ActionItem;
import com.brivitro.pdaunity.base.annotation.DoubleBack;
import com.brivitro.pdaunity.base.annotation.KeepScreenOn;
import com.brivitro.pdaunity.component.support.function.scan.FunctionScanActivity;
import com.brivitro.zrouter.ZRouter;
import com.brivitro.zrouter.annotations.Router;

import java.util.ArrayList;
import java.util.List;

/**
 * @description: 到件扫描
 */
@DoubleBack
@KeepScreenOn
@Router(
        group = "FunctionCenter",
        name = "ARRIVE_SCAN",
        desc = "到件扫描"
)
public class ArriveScanActivity extends FunctionScanActivity {

    @Override
    protected void initView() {
        super.initView();
        setTitle("到件扫描");
        getTitleBar().setBackClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fragment is looked up when the click happens. If the current fragment is not
                // an ArriveScanFragment, the click does nothing.
                Fragment fragment = getFragment();
                if (fragment instanceof ArriveScanFragment) {
                    ((ArriveScanFragment) fragment).goBack();
                }
            }
        });
        switchScanFragment();
    }

    /**
     * Public, so the scan fragment can be put back from outside. Each call re-enables the action
     * menu before swapping in a new ArriveScanFragment.
     */
    public void switchScanFragment() {
        setActionMenuEnable(true);
        replaceFragment(newFragment(ArriveScanFragment.class));
    }

    @Override
    protected List<ActionItem> createActionItem() {
        List<ActionItem> menuItems = new ArrayList<>();
        // Order matters here: these two entries come first, and the common scan menu items follow
        // them.
        menuItems.add(new ActionItem("选择扫描项", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The target is a plain class-name string. Renaming or moving that activity is not
                // caught at compile time, and the route would then fail.
                ZRouter.getInstance().build("com.brivitro.pdaunity.module.function.center.arrive.config.ArriveConfigActivity").jump();
            }
        }));
        menuItems.add(new ActionItem("辅助功能", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ZRouter.getInstance().build("com.brivitro.pdaunity.module.function.center.arrive.checkswitch.FunctionCheckSwitchActivity").jump();
            }
        }));
        menuItems.addAll(createCommonScanMenu());
        return menuItems;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key is intercepted. It is consumed only while an ArriveScanFragment is
        // showing; in every other case the base activity handles it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Fragment fragment = getFragment();
            if (fragment instanceof ArriveScanFragment) {
                ((ArriveScanFragment) fragment).goBack();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

}
