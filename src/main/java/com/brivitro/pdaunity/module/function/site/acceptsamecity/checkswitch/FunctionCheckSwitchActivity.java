/*
 * Single-fragment activity that hosts the same-city pickup check-switch screen under the
 * auxiliary-functions title. It replaces the title bar's back action, so that click closes the
 * activity only while the hosted fragment is a BaseFunctionCheckSwitchFragment.
 */
package com.brivitro.pdaunity.module.function.site.acceptsamecity.checkswitch;

import android.view.KeyEvent;
import android.view.View;

import com.brivitro.pdaunity.base.activity.OneFragmentActivity;
import com.brivitro.pdaunity.base.fragment.SupportFragment;
import com.brivitro.pdaunity.component.support.function.checkswitch.BaseFunctionCheckSwitchFragment;
import com.brivitro.zrouter.annotations.Router;

@Router(group = "FunctionSite",
        name = "ACCEPT_SAME_CITY_SWITCH",
        desc = "同城揽收功能校验开关"
)
public class FunctionCheckSwitchActivity extends OneFragmentActivity {

    @Override
    protected void initView() {
        super.initView();

        setTitle("辅助功能");

        // This listener is set after super.initView, so it replaces whatever back handling the
        // parent set up.
        getTitleBar().setBackClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If any other fragment is showing, the back click does nothing.
                if (getFragment() instanceof BaseFunctionCheckSwitchFragment) {
                    finish();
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
        // Delegates unchanged, so hardware keys behave as in OneFragmentActivity.
        return super.onKeyDown(keyCode, event);
    }
}
