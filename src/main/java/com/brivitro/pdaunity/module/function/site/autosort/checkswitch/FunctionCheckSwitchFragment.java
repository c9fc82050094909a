/*
 * Chooses which check switches the auto-sort assistant screen offers. After the base switch
 * fragment sets up its view, four switch types are added to it.
 */
package com.brivitro.pdaunity.module.function.site.autosort.checkswitch;

import android.view.View;

import com.brivitro.pdaunity.component.enums.info.FunctionCheckSwitchType;
import com.brivitro.pdaunity.component.support.function.checkswitch.BaseFunctionCheckSwitchFragment;

public class FunctionCheckSwitchFragment extends BaseFunctionCheckSwitchFragment {

    @Override
    protected void initView(View v) {
        super.initView(v);

        // These add calls come after super.initView(v), so the base fragment's view is already
        // built before any switch is added.
        add(FunctionCheckSwitchType.AUTO_SORT_WRONG_BIND_CHECK);
        add(FunctionCheckSwitchType.CAR_SIGN);
        add(FunctionCheckSwitchType.AUTO_SORT_CONTINUE_BIND_CHECK);
        add(FunctionCheckSwitchType.HAS_BIND_RFID);

    }
}
