/*
 * Hosts the acceptance-scan switch fragment and decides where the user goes on leaving it by the
 * title-bar back button or the hardware back key. The base-info update screen is opened only when
 * the fragment's needDownLoad flag is set and either JITX is on with online off, or NO_POINT is
 * on. This is the same test that JitxInfoUpdateActivity.getUpdateList uses, so the update screen
 * is opened only when that list would not be empty.
 */
package com.brivitro.pdaunity.module.function.site.siteaccept.checkswitch;

import android.view.KeyEvent;
import android.view.View;

import com.brivitro.pdaunity.base.activity.OneFragmentActivity;
import com.brivitro.pdaunity.base.fragment.SupportFragment;
import com.brivitro.pdaunity.component.enums.info.FunctionCheckSwitchType;
import com.brivitro.pdaunity.component.event.scan.FunctionCheckSwitchManager;
import com.brivitro.pdaunity.component.support.function.checkswitch.BaseFunctionCheckSwitchFragment;
import com.brivitro.zrouter.ZRouter;
import com.brivitro.zrouter.annotations.Router;

@Router(group = "FunctionSite", name = "SITE_ACCEPT_SCAN_CHECK_SWITCH", desc = "网点收件功能校验开关")
public class FunctionCheckSwitchActivity extends OneFragmentActivity {

    @Override
    protected void initView() {
        super.initView();
        setTitle("辅助功能");
        getTitleBar().setBackClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SupportFragment fragment = getFragment();
                // If the hosted fragment is not a BaseFunctionCheckSwitchFragment, this click
                // neither jumps nor finishes.
                if (fragment instanceof BaseFunctionCheckSwitchFragment) {
                    // && binds tighter than ||, so the inner parentheses group (JITX && !ONLINE)
                    // || NO_POINT. Without them, needDownLoad would guard only the JITX case.
                    if (((BaseFunctionCheckSwitchFragment) fragment).needDownLoad
                            && (FunctionCheckSwitchManager.getInstance().check(FunctionCheckSwitchType.WEIPINHUI_JITX_CHECK) && !FunctionCheckSwitchManager.getInstance().check(FunctionCheckSwitchType.WEIPINHUI_ONLINE_CHECK)
                            || FunctionCheckSwitchManager.getInstance().check(FunctionCheckSwitchType.NO_POINT_CHECK))) {
                        ZRouter.getInstance().build("com.brivitro.pdaunity.module.function.site.siteaccept.baseinfo.JitxInfoUpdateActivity").jump();
                        // The switch screen is closed on both branches; the only difference is
                        // whether the update screen is opened first.
                        finish();
                    } else {
                        finish();
                    }
                }
            }
        });
    }

    @Override
    public Class<? extends SupportFragment> setupFragment() {
        return FunctionCheckSwitchFragment.class;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            SupportFragment fragment = getFragment();
            // This is the same condition as the title-bar click, but this handler does not call
            // finish itself.
            if (fragment instanceof BaseFunctionCheckSwitchFragment && ((BaseFunctionCheckSwitchFragment) fragment).needDownLoad
                    && (FunctionCheckSwitchManager.getInstance().check(FunctionCheckSwitchType.WEIPINHUI_JITX_CHECK) && !FunctionCheckSwitchManager.getInstance().check(FunctionCheckSwitchType.WEIPINHUI_ONLINE_CHECK)
                    || FunctionCheckSwitchManager.getInstance().check(FunctionCheckSwitchType.NO_POINT_CHECK))) {
                ZRouter.getInstance().build("com.brivitro.pdaunity.module.function.site.siteaccept.baseinfo.JitxInfoUpdateActivity").jump();
            }
        }
        // The key is always passed on, even after the jump, so the default back handling still
        // runs.
        return super.onKeyDown(keyCode, event);
    }
}
