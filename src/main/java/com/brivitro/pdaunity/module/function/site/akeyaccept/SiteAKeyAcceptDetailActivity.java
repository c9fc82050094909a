/*
 * One-key pickup detail screen that hosts SiteAKeyAcceptDetailFragment. The title-bar back button
 * and the hardware back key both go to that fragment's goBack instead of closing the screen
 * directly. A listener registered through setFragmentKeyeventListener can see every key event and
 * decide the dispatch result.
 */
package com.brivitro.pdaunity.module.function.site.akeyaccept;

import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.brivitro.pdaunity.base.annotation.DoubleBack;
import com.brivitro.pdaunity.base.annotation.KeepScreenOn;
import com.brivitro.pdaunity.component.support.function.scan.FunctionScanActivity;
import com.brivitro.zrouter.annotations.Router;

@DoubleBack
@KeepScreenOn
@Router(group = "FunctionSite",
        desc = "一键揽收详情",
        name = "SITE_AKEY_ACCEPT_DETAIL")
public class SiteAKeyAcceptDetailActivity extends FunctionScanActivity {

    /**
     * This stays null until a listener is registered. While it is null, key dispatch is the plain
     * default.
     */
    private FragmentKeyeventListener fragmentKeyeventListener;

    @Override
    protected void initView() {
        super.initView();
        setTitle("交接单详情");
        switchScanFragment();
    }

    public void switchScanFragment() {
        setActionMenuEnable(true);
        // The back click calls goBack only while the current fragment is the detail fragment;
        // otherwise it does nothing.
        getTitleBar().setBackClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Fragment currentFragment = getFragment();
                if (currentFragment instanceof SiteAKeyAcceptDetailFragment) {
                    ((SiteAKeyAcceptDetailFragment) currentFragment).goBack();
                }
            }
        });
        SiteAKeyAcceptDetailFragment fragment = newFragment(SiteAKeyAcceptDetailFragment.class);
        replaceFragment(fragment);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (fragmentKeyeventListener != null) {
            // The default dispatch always runs first, and its result is handed over. The
            // listener's return value then becomes the activity's result, so it can turn a handled
            // event into an unhandled one or the other way round.
            return fragmentKeyeventListener.onFragmentKeyEvent(event, super.dispatchKeyEvent(event));
        }
        return super.dispatchKeyEvent(event);
    }

    public void setFragmentKeyeventListener(FragmentKeyeventListener fragmentKeyEventListener) {
        this.fragmentKeyeventListener = fragmentKeyEventListener;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the down press of BACK is taken, and only while the detail fragment is shown.
        // Returning true stops the superclass's own back handling, so leaving this screen is
        // decided by goBack.
        if (getFragment() instanceof SiteAKeyAcceptDetailFragment && event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            ((SiteAKeyAcceptDetailFragment)getFragment()).goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
