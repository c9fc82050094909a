/*
 * Hosts FunctionCheckSwitchFragment on a titled screen and decides what happens when the user
 * leaves it. The title-bar back button and the hardware back key test the same condition. The
 * fragment's needDownLoad flag must be set, and either the JITX check must be on without the
 * online check, or the no-point check must be on. When that holds, JitxInfoUpdateActivity is
 * opened, and it lists the matching updates.
 */
package com.brivitro.pdaunity.module.function.site.acceptweigh.checkswitch;

import android.view.KeyEvent;
import android.view.View;

import com.brivitro.pdaunity.base.activity.OneFragmentActivity;
import com.brivitro.pdaunity.base.fragment.SupportFragment;
import com.brivitro.pdaunity.component.enums.info.FunctionCheckSwitchType;
import com.brivitro.pdaunity.component.event.scan.FunctionCheckSwitchManager;
import com.brivitro.pdaunity.component.support.function.checkswitch.BaseFunctionCheckSwitchFragment;
import com.brivitro.zrouter.ZRouter;
import com.brivitro.zrouter.annotations.Router;

@Router(desc = "功能校验开关",
        group = "FunctionSite",
        name = "ACCEPT_EXPRESS_WEIGH_SWITCH")
public class FunctionCheckSwitchActivity extends OneFragmentActivity {
    @Override
    protected void initView() {
        super.initView();
        setTitle("辅助功能");
        getTitleBar().setBackClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SupportFragment fragment = getFragment();
                // Only a BaseFunctionCheckSwitchFragment is handled here; for any other fragment
                // the click does nothing, not even finish(). setupFragment returns such a
                // fragment.
                if (fragment instanceof BaseFunctionCheckSwitchFragment) {
                    // Open the base info update page when a switch that needs downloaded data is on
                    if (((BaseFunctionCheckSwitchFragment) fragment).needDownLoad
                            && ((FunctionCheckSwitchManager.getInstance().check(FunctionCheckSwitchType.WEIPINHUI_JITX_CHECK)
                            && !FunctionCheckSwitchManager.getInstance().check(FunctionCheckSwitchType.WEIPINHUI_ONLINE_CHECK))
                            || FunctionCheckSwitchManager.getInstance().check(FunctionCheckSwitchType.NO_POINT_CHECK))) {
                        ZRouter.getInstance()
                                .build("com.brivitro.pdaunity.module.function.site.acceptweigh.baseinfo.JitxInfoUpdateActivity")
                                .jump();
                        // finish() runs in both branches, so this click always closes the page;
                        // the update page is only opened before that in the first branch.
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
            if (fragment instanceof BaseFunctionCheckSwitchFragment) {
                // This is the same test as the title-bar click; keep both in step with
                // JitxInfoUpdateActivity.getUpdateList.
                if (((BaseFunctionCheckSwitchFragment) fragment).needDownLoad
                        && ((FunctionCheckSwitchManager.getInstance().check(FunctionCheckSwitchType.WEIPINHUI_JITX_CHECK)
                        && !FunctionCheckSwitchManager.getInstance().check(FunctionCheckSwitchType.WEIPINHUI_ONLINE_CHECK))
                        || FunctionCheckSwitchManager.getInstance().check(FunctionCheckSwitchType.NO_POINT_CHECK))) {
                    ZRouter.getInstance()
                            .build("com.brivitro.pdaunity.module.function.site.acceptweigh.baseinfo.JitxInfoUpdateActivity")
                            .jump();
                }
            }
        }
        // The jump does not consume the key, which still goes to super.onKeyDown, unlike the
        // title-bar path that calls finish() itself.
        return super.onKeyDown(keyCode, event);
    }
}
