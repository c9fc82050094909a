/*
 * Supplies the branch-dispatch check-switch list, which holds only the car-sign switch, added
 * after the base fragment has done its own view setup.
 */
package com.brivitro.pdaunity.module.function.site.branchsendcar.checkswitch;

import android.view.View;

import com.brivitro.pdaunity.component.enums.info.FunctionCheckSwitchType;
import com.brivitro.pdaunity.component.support.function.checkswitch.BaseFunctionCheckSwitchFragment;

public class FunctionCheckSwitchFragment extends BaseFunctionCheckSwitchFragment {

    @Override protected void initView(View view) {
        super.initView(view);
        add(FunctionCheckSwitchType.CAR_SIGN);
    }
}
