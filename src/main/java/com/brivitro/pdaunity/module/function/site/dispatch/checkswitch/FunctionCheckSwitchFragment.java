/*
 * Lists the dispatch check switches in the order added: recipient, three-code, send-limit with a
 * custom label, then compensate-bill.
 */
package com.brivitro.pdaunity.module.function.site.dispatch.checkswitch;

import android.view.View;

import com.brivitro.pdaunity.component.enums.info.FunctionCheckSwitchType;
import com.brivitro.pdaunity.component.event.scan.FunctionCheckSwitchManager;
import com.brivitro.pdaunity.component.support.function.checkswitch.BaseFunctionCheckSwitchFragment;

public class FunctionCheckSwitchFragment extends BaseFunctionCheckSwitchFragment {


    @Override
    protected void initView(View view) {
        super.initView(view);

        add(FunctionCheckSwitchType.RECEIVE_USER_CHECK);
        add(FunctionCheckSwitchType.DISPATCH_THREE_CODE_CHECK);

        boolean isForceOpen;
        boolean enable;
        boolean checked;

        isForceOpen = FunctionCheckSwitchManager.getInstance().check(FunctionCheckSwitchType.LIMIT_SEND_DISPATCH_FORCE_OPEN);
        // When force-open is checked, enable is !true, which is false; otherwise it copies the
        // LIMIT_SEND_DISPATCH enable state.
        enable = isForceOpen ? !isForceOpen : FunctionCheckSwitchManager.getInstance().enable(FunctionCheckSwitchType.LIMIT_SEND_DISPATCH);

        // This reads as (isForceOpen && !enable(FORCE_OPEN)) ? true : enable. Example: force-open
        // checked but not enabled gives true; force-open checked and enabled gives enable, which
        // is false.
        checked = isForceOpen && !FunctionCheckSwitchManager.getInstance().enable(FunctionCheckSwitchType.LIMIT_SEND_DISPATCH_FORCE_OPEN) ? true : enable;
        add(FunctionCheckSwitchType.LIMIT_SEND_DISPATCH, "派件-限发校验", "扫描时校验单号是否限发", isForceOpen, checked);

        add(FunctionCheckSwitchType.COMPENSATE_BILL_CHECK);
    }
}
