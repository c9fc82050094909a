/*
 * Check-switch page for auto sort: after the base fragment sets up its view, it registers four
 * switch types in a fixed order. The order is wrong-bind check, car sign, continue-bind check and
 * bound RFID.
 */
package com.brivitro.pdaunity.module.function.center.autosort.checkswitch;

import android.view.View;

import com.brivitro.pdaunity.component.enums.info.FunctionCheckSwitchType;
import com.brivitro.pdaunity.component.support.function.checkswitch.BaseFunctionCheckSwitchFragment;

public class FunctionCheckSwitchFragment extends BaseFunctionCheckSwitchFragment {

    @Override
    protected void initView(View view) {
        // The base setup runs before any switch is added.
        super.initView(view);
        add(FunctionCheckSwitchType.AUTO_SORT_WRONG_BIND_CHECK);
        add(FunctionCheckSwitchType.CAR_SIGN);
        add(FunctionCheckSwitchType.AUTO_SORT_CONTINUE_BIND_CHECK);
        add(FunctionCheckSwitchType.HAS_BIND_RFID);
    }

}
