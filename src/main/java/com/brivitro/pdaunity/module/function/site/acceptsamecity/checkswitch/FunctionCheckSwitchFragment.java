/*
 * Lists the check switches offered on the same-city pickup screen. It adds the electronic bill
 * switch after the base fragment's view setup has run.
 */
package com.brivitro.pdaunity.module.function.site.acceptsamecity.checkswitch;

import android.view.View;

import com.brivitro.pdaunity.component.enums.info.FunctionCheckSwitchType;
import com.brivitro.pdaunity.component.support.function.checkswitch.BaseFunctionCheckSwitchFragment;

public class FunctionCheckSwitchFragment extends BaseFunctionCheckSwitchFragment {

    @Override
    protected void initView(View view) {
        super.initView(view);

        add(FunctionCheckSwitchType.ELECTRON_BILL);
    }

}
