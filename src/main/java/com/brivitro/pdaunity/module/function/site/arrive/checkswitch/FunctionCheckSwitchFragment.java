/*
 * Builds the arrive scan's check-switch list with one entry for the send-limit check, whose two
 * flags are worked out from two switch types read through FunctionCheckSwitchManager.
 */
package com.brivitro.pdaunity.module.function.site.arrive.checkswitch;

import android.view.View;

import com.brivitro.pdaunity.component.enums.info.FunctionCheckSwitchType;
import com.brivitro.pdaunity.component.event.scan.FunctionCheckSwitchManager;
import com.brivitro.pdaunity.component.support.function.checkswitch.BaseFunctionCheckSwitchFragment;

public class FunctionCheckSwitchFragment extends BaseFunctionCheckSwitchFragment {

    @Override
    protected void initView(View view) {
        super.initView(view);
        boolean forceOpen = FunctionCheckSwitchManager.getInstance().check(FunctionCheckSwitchType.LIMIT_SEND_ARRIVE_FORCE_OPEN);
        // With force-open checked, the state is taken from the force-open switch instead of the limit-send switch
        boolean enable = !forceOpen && FunctionCheckSwitchManager.getInstance().enable(FunctionCheckSwitchType.LIMIT_SEND_ARRIVE);
        // Traced: force-open checked with its switch off gives enable true, force-open checked
        // with its switch on gives false, and force-open unchecked takes the limit-send switch's
        // own state.
        if (forceOpen && !FunctionCheckSwitchManager.getInstance().enable(FunctionCheckSwitchType.LIMIT_SEND_ARRIVE_FORCE_OPEN)) {
            enable = true;
        }
        add(FunctionCheckSwitchType.LIMIT_SEND_ARRIVE, "到件-限发校验", "扫描时校验单号是否限发", forceOpen, enable);
    }
}
