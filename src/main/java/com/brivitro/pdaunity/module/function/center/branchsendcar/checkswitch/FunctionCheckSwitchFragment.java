/*
 * Shows the shared check-switch list, with the car-sign switch as the only item added for branch
 * send-car.
 */
package com.brivitro.pdaunity.module.function.center.branchsendcar.checkswitch;

import android.view.View;

import com.brivitro.pdaunity.component.enums.info.FunctionCheckSwitchType;
import com.brivitro.pdaunity.component.support.function.checkswitch.BaseFunctionCheckSwitchFragment;

/**
 * 中心局支线发车 - 功能校验开关Fragment
 */
public class FunctionCheckSwitchFragment extends BaseFunctionCheckSwitchFragment {

    @Override
    protected void initView(View view) {
        super.initView(view);
        // Runs after super.initView(view), so the base list view is ready before the car-sign item
        // is added.
        add(FunctionCheckSwitchType.CAR_SIGN);
    }
}
