/*
 * Lists three check switches for arrive dispatch (receive-user, dispatch three-code and
 * compensate-bill), each added by type alone, unlike the arrive version, which passes a title, a
 * description and two flags.
 */
package com.brivitro.pdaunity.module.function.site.arrivedispatch.checkswitch;

import android.view.View;

import com.brivitro.pdaunity.component.enums.info.FunctionCheckSwitchType;
import com.brivitro.pdaunity.component.support.function.checkswitch.BaseFunctionCheckSwitchFragment;

public class FunctionCheckSwitchFragment extends BaseFunctionCheckSwitchFragment {

    @Override
    protected void initView(View view) {
        super.initView(view);
        add(FunctionCheckSwitchType.RECEIVE_USER_CHECK);
        add(FunctionCheckSwitchType.DISPATCH_THREE_CODE_CHECK);
        add(FunctionCheckSwitchType.COMPENSATE_BILL_CHECK);

    }
}
