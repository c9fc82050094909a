/*
 * Fills the assistive-function screen with check switches by passing switch types to the base
 * fragment's add method, one after another, once the base view setup has run. The list is fixed
 * except for the online check, whose presence depends on the current state of the JITX check.
 */
package com.brivitro.pdaunity.module.setting.function;

import android.view.View;

import com.brivitro.pdaunity.component.enums.info.FunctionCheckSwitchType;
import com.brivitro.pdaunity.component.event.scan.FunctionCheckSwitchManager;
import com.brivitro.pdaunity.component.support.function.checkswitch.BaseFunctionCheckSwitchFragment;

public class FunctionCheckSwitchFragment extends BaseFunctionCheckSwitchFragment {

    @Override
    protected void initView(View root) {
        // The base setup runs before any add call is made.
        super.initView(root);
        add(FunctionCheckSwitchType.ELECTRON_PKG);
        add(FunctionCheckSwitchType.PACKAGE_WRONG_SEND);
        add(FunctionCheckSwitchType.EMPTY_PKG);
        add(FunctionCheckSwitchType.CAR_SIGN);
        add(FunctionCheckSwitchType.ELECTRON_BILL);
        add(FunctionCheckSwitchType.HAVE_NOT_RECEIVED);
        add(FunctionCheckSwitchType.SITE_ARRIVE_PORT_ERROR);
        add(FunctionCheckSwitchType.CENTER_ARRIVE_PORT_ERROR);
        add(FunctionCheckSwitchType.CENTER_OUTBOUND_CHECK);
        add(FunctionCheckSwitchType.STAR_BILL_CHECK);
        add(FunctionCheckSwitchType.AUTO_SORT_WRONG_BIND_CHECK);
        add(FunctionCheckSwitchType.NO_POINT_CHECK);
        add(FunctionCheckSwitchType.REAL_NAME);
        add(FunctionCheckSwitchType.AUTO_SORT_CONTINUE_BIND_CHECK);
        add(FunctionCheckSwitchType.WEIPINHUI_JITX_CHECK);
        // The online check is added only when the JITX check is on at the moment initView runs.
        // The condition is evaluated once, while the view is being built.
        if (FunctionCheckSwitchManager.getInstance().check(FunctionCheckSwitchType.WEIPINHUI_JITX_CHECK)) {
            add(FunctionCheckSwitchType.WEIPINHUI_ONLINE_CHECK);
        }
        add(FunctionCheckSwitchType.SITE_NOT_OWNER);
        add(FunctionCheckSwitchType.HAS_BIND_RFID);
        add(FunctionCheckSwitchType.P2P_TIPS);
        add(FunctionCheckSwitchType.ACCEPT_INTERCEPT_CHECK);
        add(FunctionCheckSwitchType.ACCEPT_SCAN_TIP_SAME_CITY_CHECK);
        add(FunctionCheckSwitchType.COMPENSATE_BILL_CHECK);
    }

}
