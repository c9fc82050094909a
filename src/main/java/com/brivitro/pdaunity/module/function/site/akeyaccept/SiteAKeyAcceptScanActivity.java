/*
 * One-key pickup scan screen that shows SiteAKeyAcceptScanFragment. A listener registered through
 * setFragmentKeyeventListener can see every key event and decide the dispatch result.
 */
package com.brivitro.pdaunity.module.function.site.akeyaccept;

import android.view.KeyEvent;

import com.brivitro.pdaunity.base.annotation.DoubleBack;
import com.brivitro.pdaunity.base.annotation.KeepScreenOn;
import com.brivitro.pdaunity.component.support.function.scan.FunctionScanActivity;
import com.brivitro.zrouter.annotations.Router;

@DoubleBack
@KeepScreenOn
@Router(group = "FunctionSite",
        desc = "一键揽收",
        name = "SITE_AKEY_ACCEPT_SCAN")
public class SiteAKeyAcceptScanActivity extends FunctionScanActivity {

    /**
     * This stays null until a listener is registered; while null, dispatch is the default.
     */
    private FragmentKeyeventListener fragmentKeyeventListener;

    @Override
    protected void initView() {
        super.initView();
        setTitle("一键揽收");
        switchScanFragment();
    }

    public void switchScanFragment() {
        setActionMenuEnable(true);
        SiteAKeyAcceptScanFragment fragment = newFragment(SiteAKeyAcceptScanFragment.class);
        replaceFragment(fragment);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (fragmentKeyeventListener != null) {
            // The superclass dispatch runs first, and the listener's return value replaces its
            // result.
            return fragmentKeyeventListener.onFragmentKeyEvent(event, super.dispatchKeyEvent(event));
        }
        return super.dispatchKeyEvent(event);
    }

    public void setFragmentKeyeventListener(FragmentKeyeventListener fragmentKeyEventListener) {
        this.fragmentKeyeventListener = fragmentKeyEventListener;
    }
}
