/*
 * Builds the auxiliary check-switch list: two plain switch types, then a single arrive/send limit
 * row. Its forced state and enabled value are derived from the force-open switch types.
 */
package com.brivitro.pdaunity.module.function.site.arrivesend.checkswitch;

import android.view.View;

import com.brivitro.pdaunity.component.enums.info.FunctionCheckSwitchType;
import com.brivitro.pdaunity.component.event.scan.FunctionCheckSwitchManager;
import com.brivitro.pdaunity.component.support.function.checkswitch.BaseFunctionCheckSwitchFragment;

/**
 * Description : 功能校验开关
 */

public class FunctionCheckSwitchFragment extends BaseFunctionCheckSwitchFragment {

    @Override
    protected void initView(View parent) {
        super.initView(parent);
        add(FunctionCheckSwitchType.SITE_ARRIVE_PORT_ERROR);
        add(FunctionCheckSwitchType.STAR_BILL_CHECK);
        boolean arriveForceOpen = FunctionCheckSwitchManager.getInstance().check(FunctionCheckSwitchType.LIMIT_SEND_ARRIVE_FORCE_OPEN);
        boolean sendForceOpen = FunctionCheckSwitchManager.getInstance().check(FunctionCheckSwitchType.LIMIT_SEND_SEND_FORCE_OPEN);
        // The row counts as forced when either the arrive or the send force-open check passes.
        boolean forceOpen = arriveForceOpen || sendForceOpen;
        // A forced side is counted as not enabled; otherwise its own enable() value is used.
        // Example: arrive forced and send not forced gives arriveEnable false, so enable starts
        // false.
        boolean sendEnable = sendForceOpen ? !sendForceOpen : FunctionCheckSwitchManager.getInstance().enable(FunctionCheckSwitchType.LIMIT_SEND_SEND);
        boolean arriveEnable = arriveForceOpen ? !arriveForceOpen : FunctionCheckSwitchManager.getInstance().enable(FunctionCheckSwitchType.LIMIT_SEND_ARRIVE);
        boolean enable = sendEnable && arriveEnable;
        // Forced, with neither force-open type enabled, turns enable back to true. Without force,
        // enable is true only when both LIMIT_SEND_SEND and LIMIT_SEND_ARRIVE are enabled.
        if (forceOpen) {
            if (!FunctionCheckSwitchManager.getInstance().enable(FunctionCheckSwitchType.LIMIT_SEND_SEND_FORCE_OPEN)
                    && !FunctionCheckSwitchManager.getInstance().enable(FunctionCheckSwitchType.LIMIT_SEND_ARRIVE_FORCE_OPEN)) {
                enable = true;
            }
        }
        // One row under the LIMIT_SEND_ARRIVE type stands for both the arrive and the send limit
        // checks, carrying the combined forced and enabled values.
        add(FunctionCheckSwitchType.LIMIT_SEND_ARRIVE, "到发-限发校验", "扫描时校验单号是否限发", forceOpen, enable);
    }
}
