/*
 * Hosts the contract-accept check-switch screen and, on leaving it, decides whether base data must
 * be refreshed. Both the title-bar back button and the hardware back key check the fragment's
 * needDownLoad flag. When that flag is set and the switches call for JITX bills or no-point data,
 * they route to JitxInfoUpdateActivity. The title-bar path then finishes the activity itself,
 * while the key path leaves the rest to the default key handling.
 */
package com.brivitro.pdaunity.module.function.site.contractaccept.checkswitch;

import android.view.KeyEvent;
import android.view.View;

import com.brivitro.pdaunity.base.activity.OneFragmentActivity;
import com.brivitro.pdaunity.base.fragment.SupportFragment;
import com.brivitro.pdaunity.component.enums.info.FunctionCheckSwitchType;
import com.brivitro.pdaunity.component.event.scan.FunctionCheckSwitchManager;
import com.brivitro.pdaunity.component.support.function.checkswitch.BaseFunctionCheckSwitchFragment;
import com.brivitro.zrouter.ZRouter;
import com.brivitro.zrouter.annotations.Router;

@Router(group = "FunctionSite", name = "CONTRACT_ACCEPT_SCAN_CHECK_SWITCH", desc = "功能校验开关")
public class FunctionCheckSwitchActivity extends OneFragmentActivity {

    @Override protected void initView() {
        super.initView();
        setTitle("辅助功能");
        getTitleBar().setBackClick(new View.OnClickListener() {
            @Override public void onClick(View v) {
                SupportFragment supportFragment = getFragment();
                // When the hosted fragment is not a BaseFunctionCheckSwitchFragment, none of the
                // branches below run, so the click neither routes nor finishes.
                if (supportFragment instanceof BaseFunctionCheckSwitchFragment) {
                    if (((BaseFunctionCheckSwitchFragment) supportFragment).needDownLoad) {
                        // Because && binds tighter than ||, this reads as (JITX on and online off)
                        // or no-point on, which mirrors the two switch-driven download conditions
                        // in JitxInfoUpdateActivity.getUpdateList.
                        if (FunctionCheckSwitchManager.getInstance()
                                .check(FunctionCheckSwitchType.WEIPINHUI_JITX_CHECK) && !FunctionCheckSwitchManager.getInstance()
                                .check(FunctionCheckSwitchType.WEIPINHUI_ONLINE_CHECK) || FunctionCheckSwitchManager.getInstance()
                                .check(FunctionCheckSwitchType.NO_POINT_CHECK)) {
                            ZRouter.getInstance()
                                    .build("com.brivitro.pdaunity.module.function.site.contractaccept.baseinfo.JitxInfoUpdateActivity")
                                    .jump();
                            finish();
                        } else {
                            finish();
                        }
                    } else {
                        finish();
                    }
                }
            }
        });
    }

    @Override public Class<? extends SupportFragment> setupFragment() {
        return FunctionCheckSwitchFragment.class;
    }

    /**
     * Runs when the key goes down: the update screen is launched first, and only after that is the
     * key passed to the default handling.
     */
    @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            SupportFragment supportFragment = getFragment();
            if (supportFragment instanceof BaseFunctionCheckSwitchFragment) {
                if (((BaseFunctionCheckSwitchFragment) supportFragment).needDownLoad) {
                    if (FunctionCheckSwitchManager.getInstance()
                            .check(FunctionCheckSwitchType.WEIPINHUI_JITX_CHECK) && !FunctionCheckSwitchManager.getInstance()
                            .check(FunctionCheckSwitchType.WEIPINHUI_ONLINE_CHECK) || FunctionCheckSwitchManager.getInstance()
                            .check(FunctionCheckSwitchType.NO_POINT_CHECK)) {
                        ZRouter.getInstance()
                                .build("com.brivitro.pdaunity.module.function.site.contractaccept.baseinfo.JitxInfoUpdateActivity")
                                .jump();
                    }
                }
            }
        }
        // Returning super's result keeps the default behaviour for every key, including back after
        // the jump has been started.
        return super.onKeyDown(keyCode, event);
    }
}
