/*
 * Hosts the arrive-and-weigh scan page. It titles the page, installs a new ScanFragment, and adds
 * menu entries for the scan-item config and auxiliary-switch screens ahead of the shared scan
 * menu. While a ScanFragment is showing, both the title-bar back button and the hardware back key
 * go to the fragment's goBack.
 */
package com.brivitro.pdaunity.module.function.center.arriveweight.scan;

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
 * Desc: 中心到件称重扫描页的Activity
 */
@Router(group = "FunctionCenter", name = "ARRIVE_WEIGH_SCAN", desc = "到件称重")
@KeepScreenOn
@DoubleBack
public class ScanActivity extends FunctionScanActivity {

    @Override
    protected void initView() {
        super.initView();
        setTitle("到件称重");
        // This listener replaces the title-bar back action, so the fragment decides what going
        // back means. When any other fragment is showing, the click does nothing.
        getTitleBar().setBackClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Fragment f = getFragment();
                if (f instanceof ScanFragment) {
                    ((ScanFragment) f).goBack();
                }
            }
        });
        switchScanFragment();
    }

    /**
     * Turns the action menu back on and replaces the current fragment with a newly created
     * ScanFragment.
     */
    public void switchScanFragment() {
        setActionMenuEnable(true);
        replaceFragment(newFragment(ScanFragment.class));
    }

    @Override
    protected List<ActionItem> createActionItem() {
        List<ActionItem> menuList = new ArrayList<>();
        menuList.add(new ActionItem("选择扫描项", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ZRouter.getInstance().build("com.brivitro.pdaunity.module.function.center.arriveweight.config.ScanConfigActivity").jump();
            }
        }));
        menuList.add(new ActionItem("辅助功能", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ZRouter.getInstance().build("com.brivitro.pdaunity.module.function.center.arriveweight.checkswitch.FunctionCheckSwitchActivity").jump();
            }
        }));
        // Function-specific entries come first, followed by the shared scan entries.
        menuList.addAll(createCommonScanMenu());
        return menuList;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so the default activity back handling does not
        // run. For other fragments or other keys, the base class handles the event.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Fragment f = getFragment();
            if (f instanceof ScanFragment) {
                ((ScanFragment) f).goBack();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
