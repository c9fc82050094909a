/*
 * Fills the switch list for arrive-and-weigh with an added-service entry and a limit-send entry
 * whose values depend on the force-open switch.
 */
package com.brivitro.pdaunity.module.function.center.arriveweight.checkswitch;

import android.view.View;

import com.brivitro.pdaunity.component.enums.info.FunctionCheckSwitchType;
import com.brivitro.pdaunity.component.event.scan.FunctionCheckSwitchManager;
import com.brivitro.pdaunity.component.support.function.checkswitch.BaseFunctionCheckSwitchFragment;

public class FunctionCheckSwitchFragment extends BaseFunctionCheckSwitchFragment {

    @Override
    protected void initView(View view) {
        super.initView(view);
        add(FunctionCheckSwitchType.ADDED_SERVICE);
        boolean open = FunctionCheckSwitchManager.getInstance().check(FunctionCheckSwitchType.LIMIT_SEND_ARRIVE_FORCE_OPEN);
        // The last add argument ends up as follows. When force-open is checked, it is the inverse
        // of force-open's enable state: enabled gives false and not enabled gives true. Otherwise
        // it is the limit-send switch's own enable state.
        boolean sw1 = open ? !open : FunctionCheckSwitchManager.getInstance().enable(FunctionCheckSwitchType.LIMIT_SEND_ARRIVE);
        boolean sw2 = open && !FunctionCheckSwitchManager.getInstance().enable(FunctionCheckSwitchType.LIMIT_SEND_ARRIVE_FORCE_OPEN);
        add(FunctionCheckSwitchType.LIMIT_SEND_ARRIVE, "到件-限发校验", "扫描时校验单号是否限发", open, sw2 ? true : sw1);
    }
}
