/*
 * Hosts FunctionCheckSwitchFragment under the title "辅助功能". Leaving by the title-bar back button
 * or the hardware back key checks three things: the fragment's needDownLoad flag, the JITX and
 * online switches, and the no-point switch. When a download is needed, it first opens the JITX
 * info update page. The title-bar path then finishes the activity explicitly. The key path leaves
 * the finishing to the default back handling.
 */
package com.brivitro.pdaunity.module.function.site.acceptsend.checkswitch;

import android.view.KeyEvent;
import android.view.View;

import com.brivitro.pdaunity.base.activity.OneFragmentActivity;
import com.brivitro.pdaunity.base.fragment.SupportFragment;
import com.brivitro.pdaunity.component.enums.info.FunctionCheckSwitchType;
import com.brivitro.pdaunity.component.event.scan.FunctionCheckSwitchManager;
import com.brivitro.pdaunity.component.support.function.checkswitch.BaseFunctionCheckSwitchFragment;
import com.brivitro.zrouter.ZRouter;
import com.brivitro.zrouter.annotations.Router;

@Router(group = "FunctionSite",
        name = "ACCEPT_SEND_SCAN_CHECK_SWITCH",
        desc = "功能校验开关")
public class FunctionCheckSwitchActivity extends OneFragmentActivity {

    @Override
    protected void initView() {
        super.initView();
        setTitle("辅助功能");
        getTitleBar().setBackClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SupportFragment fragment = getFragment();
                // Because && binds before ||, the test inside reads needDownLoad && ((JITX on &&
                // online off) || no-point on). For example, with needDownLoad set, JITX off and
                // no-point on, the download page opens.
                if (fragment instanceof BaseFunctionCheckSwitchFragment) {
                    // switches changed that need base data: open the download page before leaving
                    if (((BaseFunctionCheckSwitchFragment) fragment).needDownLoad &&
                            (FunctionCheckSwitchManager.getInstance().check(FunctionCheckSwitchType.WEIPINHUI_JITX_CHECK)
                                    && !FunctionCheckSwitchManager.getInstance().check(FunctionCheckSwitchType.WEIPINHUI_ONLINE_CHECK)
                                    || FunctionCheckSwitchManager.getInstance().check(FunctionCheckSwitchType.NO_POINT_CHECK))) {
                        // The update page is started before finish, so it is launched while this
                        // screen is still alive and then takes its place.
                        ZRouter.getInstance().build("com.brivitro.pdaunity.module.function.site.acceptsend.baseinfo.JitxInfoUpdateActivity").jump();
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
    public boolean onKeyDown(int i, KeyEvent keyEvent) {
        if (i == KeyEvent.KEYCODE_BACK) {
            SupportFragment fragment = getFragment();
            // Same condition as the title-bar handler. The instanceof check comes first, so the
            // cast runs only on a matching fragment.
            if (fragment instanceof BaseFunctionCheckSwitchFragment &&
                    ((BaseFunctionCheckSwitchFragment) fragment).needDownLoad &&
                    (FunctionCheckSwitchManager.getInstance().check(FunctionCheckSwitchType.WEIPINHUI_JITX_CHECK)
                            && !FunctionCheckSwitchManager.getInstance().check(FunctionCheckSwitchType.WEIPINHUI_ONLINE_CHECK)
                            || FunctionCheckSwitchManager.getInstance().check(FunctionCheckSwitchType.NO_POINT_CHECK))) {
                ZRouter.getInstance().build("com.brivitro.pdaunity.module.function.site.acceptsend.baseinfo.JitxInfoUpdateActivity").jump();
            }
        }
        // The result of super is returned on every key, including back after the jump, so the
        // default back behaviour still applies.
        return super.onKeyDown(i, keyEvent);
    }
}
