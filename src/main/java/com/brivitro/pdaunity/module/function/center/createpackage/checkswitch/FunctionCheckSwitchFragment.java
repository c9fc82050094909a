/*
 * Lists the check switches offered on the create-package scan's auxiliary-function screen, adding
 * them to the inherited switch list in the order shown. Most switches are added by type alone. The
 * limit-send switch gets its own label and description and two computed flags.
 */
package com.brivitro.pdaunity.module.function.center.createpackage.checkswitch;

import android.view.View;

import com.brivitro.pdaunity.component.enums.info.FunctionCheckSwitchType;
import com.brivitro.pdaunity.component.event.scan.FunctionCheckSwitchManager;
import com.brivitro.pdaunity.component.support.function.checkswitch.BaseFunctionCheckSwitchFragment;

public class FunctionCheckSwitchFragment extends BaseFunctionCheckSwitchFragment {

    @Override
    protected void initView(View view) {
        super.initView(view);
        add(FunctionCheckSwitchType.PACKAGE_WRONG_SEND);
        add(FunctionCheckSwitchType.ELECTRON_PKG);
        add(FunctionCheckSwitchType.STAR_BILL_CHECK);
        add(FunctionCheckSwitchType.CAR_SIGN);
        add(FunctionCheckSwitchType.HAS_BIND_RFID);

        // When force-open is checked, limitSend is true only if force-open is not also enabled;
        // otherwise it follows whether LIMIT_SEND_SEND is enabled. Example: checked and enabled
        // gives false, while checked but not enabled gives true.
        boolean limitSend;
        boolean isForceOpen = FunctionCheckSwitchManager.getInstance().check(FunctionCheckSwitchType.LIMIT_SEND_SEND_FORCE_OPEN);
        if (isForceOpen) {
            limitSend = false;
        } else {
            limitSend = FunctionCheckSwitchManager.getInstance().enable(FunctionCheckSwitchType.LIMIT_SEND_SEND);
        }
        if (isForceOpen && !FunctionCheckSwitchManager.getInstance().enable(FunctionCheckSwitchType.LIMIT_SEND_SEND_FORCE_OPEN)) {
            limitSend = true;
        }
        // isForceOpen and the computed limitSend are passed as the last two arguments.
        add(FunctionCheckSwitchType.LIMIT_SEND_SEND, "发件-限发校验", "扫描时校验单号是否限发", isForceOpen, limitSend);
        add(FunctionCheckSwitchType.ARRIVE_RECORD_CHECK);

    }

}
