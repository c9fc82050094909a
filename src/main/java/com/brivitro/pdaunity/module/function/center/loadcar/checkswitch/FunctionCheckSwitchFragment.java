/*
 * Shows the shared check-switch list with one entry, LOAD_CAR_LOGISTICS_CHECK, which is added
 * after the base fragment's view setup.
 */
package com.brivitro.pdaunity.module.function.center.loadcar.checkswitch;

import android.view.View;

import com.brivitro.pdaunity.component.enums.info.FunctionCheckSwitchType;
import com.brivitro.pdaunity.component.support.function.checkswitch.BaseFunctionCheckSwitchFragment;

public class FunctionCheckSwitchFragment extends BaseFunctionCheckSwitchFragment {

    @Override
    protected void initView(View view) {
        super.initView(view);
        add(FunctionCheckSwitchType.LOAD_CAR_LOGISTICS_CHECK);
    }
}
