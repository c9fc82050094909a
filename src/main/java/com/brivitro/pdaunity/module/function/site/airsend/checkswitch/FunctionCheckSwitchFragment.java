/*
 * Switch list for the air-send scan. It adds the star-bill check and the limit-send check, and the
 * limit-send row's two flags are worked out from the force-open switch.
 */
package com.brivitro.pdaunity.module.function.site.airsend.checkswitch;

import android.view.View;

import com.brivitro.pdaunity.component.enums.info.FunctionCheckSwitchType;
import com.brivitro.pdaunity.component.event.scan.FunctionCheckSwitchManager;
import com.brivitro.pdaunity.component.support.function.checkswitch.BaseFunctionCheckSwitchFragment;

public class FunctionCheckSwitchFragment extends BaseFunctionCheckSwitchFragment {

    @Override
    protected void initView(View view) {
        super.initView(view);
        add(FunctionCheckSwitchType.STAR_BILL_CHECK);
        final FunctionCheckSwitchManager functionCheckSwitchManager = FunctionCheckSwitchManager.getInstance();
        boolean forceOpen = functionCheckSwitchManager.check(FunctionCheckSwitchType.LIMIT_SEND_SEND_FORCE_OPEN);
        boolean selected = false;
        if (forceOpen) {
            selected = !forceOpen;
        } else {
            selected = FunctionCheckSwitchManager.getInstance().enable(FunctionCheckSwitchType.LIMIT_SEND_SEND);
        }
        boolean depandSelect = selected;
        // The three cases run as follows. If force-open is unchecked, the call passes false and
        // the stored limit-send state. If force-open is checked and its own switch is disabled, it
        // passes true and true. If it is checked and enabled, it passes true and false, because
        // selected was set to false above.
        if (forceOpen && !FunctionCheckSwitchManager.getInstance().enable(FunctionCheckSwitchType.LIMIT_SEND_SEND_FORCE_OPEN)) {
            forceOpen = true;
            depandSelect = true;
        }
        //限发校验开关
        add(FunctionCheckSwitchType.LIMIT_SEND_SEND,
                "发件-限发校验",
                "扫描时校验单号是否限发",
                forceOpen,
                depandSelect);
    }

}
