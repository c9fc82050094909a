/*
 * Send scan screen: it sets its title, loads a fresh SendScanFragment, and builds a title-bar menu
 * with entries for the scan-item config and assistant-function screens, followed by the shared
 * scan menu. Both the title-bar back button and the hardware back key are passed to the current
 * fragment's goBack when that fragment is a SendScanFragment, so back handling is the fragment's
 * job.
 */
package com.brivitro.pdaunity.module.function.center.send.scan;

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
 * Description: 发件扫描
 * <p>
 */

@DoubleBack
@KeepScreenOn
@Router(name = "SEND_SCAN", group = "FunctionCenter", desc = "发件扫描")
public class SendScanActivity extends FunctionScanActivity {

    @Override
    protected void initView() {
        super.initView();
        setTitle("发件扫描");
        getTitleBar().setBackClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Fragment fragment = getFragment();
                // When any other fragment is showing, title-bar back does nothing; unlike
                // onKeyDown, there is no default fallback.
                if (fragment instanceof SendScanFragment) {
                    ((SendScanFragment) fragment).goBack();
                }
            }
        });
        // init scan fragment
        switchScanFragment();
    }

    /**
     * Public and safe to call again: each call re-enables the action menu and replaces the current
     * fragment with a new SendScanFragment instance.
     */
    public void switchScanFragment() {
        setActionMenuEnable(true);
        replaceFragment(newFragment(SendScanFragment.class));
    }

    @Override
    protected List<ActionItem> createActionItem() {
        List<ActionItem> items = new ArrayList<>();
        items.add(new ActionItem("选择扫描项", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ZRouter.getInstance()
                        .build("com.brivitro.pdaunity.module.function.center.send.config.SendConfigActivity").jump();
            }
        }));
        items.add(new ActionItem("辅助功能", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ZRouter.getInstance()
                        .build("com.brivitro.pdaunity.module.function.center.send.checkswitch.FunctionCheckSwitchActivity").jump();
            }
        }));

        // The shared scan entries are appended after the two send-specific ones, which fixes the
        // menu order.
        items.addAll(createCommonScanMenu());

        return items;
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Fragment fragment = getFragment();
            if (fragment instanceof SendScanFragment) {
                ((SendScanFragment) fragment).goBack();
                // Returning true consumes the key, so super.onKeyDown never runs for this back
                // press.
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
