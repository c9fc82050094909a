/*
 * Extends the shared check-switch screen with one row, limit-send checking on arrival, and derives
 * that row's two flags from FunctionCheckSwitchManager.
 */
package com.brivitro.pdaunity.module.function.site.arriveweight.checkswitch;

import android.view.View;

import com.brivitro.pdaunity.component.enums.info.FunctionCheckSwitchType;
import com.brivitro.pdaunity.component.event.scan.FunctionCheckSwitchManager;
import com.brivitro.pdaunity.component.support.function.checkswitch.BaseFunctionCheckSwitchFragment;

public class FunctionCheckSwitchFragment extends BaseFunctionCheckSwitchFragment {

    @Override
    protected void initView(View view) {
        super.initView(view);

        boolean check = FunctionCheckSwitchManager.getInstance().check(FunctionCheckSwitchType.LIMIT_SEND_ARRIVE_FORCE_OPEN);
        // With check true, b1 is always false, so b2 alone decides the last argument; with check
        // false, the last argument is the LIMIT_SEND_ARRIVE enable state.
        boolean b1 = check ? !check : FunctionCheckSwitchManager.getInstance().enable(FunctionCheckSwitchType.LIMIT_SEND_ARRIVE);
        // Example: check true and LIMIT_SEND_ARRIVE_FORCE_OPEN not enabled gives b1 false and b2
        // true, so add receives true as its last argument.
        boolean b2 = (check && !FunctionCheckSwitchManager.getInstance().enable(FunctionCheckSwitchType.LIMIT_SEND_ARRIVE_FORCE_OPEN));
        add(FunctionCheckSwitchType.LIMIT_SEND_ARRIVE, "到件-限发校验", "扫描时校验单号是否限发", check, b1 || b2);
    }
}
