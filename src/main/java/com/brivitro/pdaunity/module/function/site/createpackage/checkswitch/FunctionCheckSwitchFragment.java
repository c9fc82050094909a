/*
 * Lists the check switches offered for create-package scanning, in the order added, by passing
 * each FunctionCheckSwitchType to the base fragment's add. Only the limit-send row gets an
 * explicit label and computed on and enabled states.
 */
package com.brivitro.pdaunity.module.function.site.createpackage.checkswitch;

import android.view.View;

import com.brivitro.pdaunity.component.enums.info.FunctionCheckSwitchType;
import com.brivitro.pdaunity.component.event.scan.FunctionCheckSwitchManager;
import com.brivitro.pdaunity.component.support.function.checkswitch.BaseFunctionCheckSwitchFragment;

public class FunctionCheckSwitchFragment extends BaseFunctionCheckSwitchFragment {
    @Override
    protected void initView(View view) {
        super.initView(view);

        boolean isOn;
        boolean isEnable;

        add(FunctionCheckSwitchType.PACKAGE_WRONG_SEND);
        add(FunctionCheckSwitchType.ELECTRON_PKG);

        add(FunctionCheckSwitchType.STAR_BILL_CHECK);
        add(FunctionCheckSwitchType.HAVE_NOT_RECEIVED);
        add(FunctionCheckSwitchType.HAS_BIND_RFID);

        // isOn comes from the force-open switch, not from LIMIT_SEND_SEND itself, and becomes the
        // row's on state.
        isOn = FunctionCheckSwitchManager.getInstance().check(FunctionCheckSwitchType.LIMIT_SEND_SEND_FORCE_OPEN);
        isEnable = isOn ? !isOn : FunctionCheckSwitchManager.getInstance().enable(FunctionCheckSwitchType.LIMIT_SEND_SEND);
        // Net result: force-open on and its own switch enabled gives false; force-open on but not
        // enabled gives true; force-open off keeps enable(LIMIT_SEND_SEND) from the line above.
        isEnable = isOn && !FunctionCheckSwitchManager.getInstance().enable(FunctionCheckSwitchType.LIMIT_SEND_SEND_FORCE_OPEN) ? true : isEnable;
        add(FunctionCheckSwitchType.LIMIT_SEND_SEND, "发件-限发校验", "扫描时校验单号是否限发", isOn, isEnable);

        add(FunctionCheckSwitchType.P2P_TIPS);
        add(FunctionCheckSwitchType.CREATE_PACKAGE_CHECK_OWNER);

    }
}
