/*
 * Fills the switch list for the accept-weigh function, adding each switch in display order. The
 * limit-send switch gets two extra arguments, computed from its force-open setting.
 */
package com.brivitro.pdaunity.module.function.site.acceptweigh.checkswitch;

import android.view.View;

import com.brivitro.pdaunity.component.enums.info.FunctionCheckSwitchType;
import com.brivitro.pdaunity.component.event.scan.FunctionCheckSwitchManager;
import com.brivitro.pdaunity.component.support.function.checkswitch.BaseFunctionCheckSwitchFragment;

public class FunctionCheckSwitchFragment extends BaseFunctionCheckSwitchFragment {

    @Override
    protected void initView(View view) {
        super.initView(view);
        add(FunctionCheckSwitchType.ELECTRON_BILL);
        add(FunctionCheckSwitchType.NO_POINT_CHECK);
        add(FunctionCheckSwitchType.WEIPINHUI_JITX_CHECK);
        // The online check is offered only when the JITX check is already on at the time this view
        // is built.
        if (FunctionCheckSwitchManager.getInstance().check(FunctionCheckSwitchType.WEIPINHUI_JITX_CHECK)) {
            add(FunctionCheckSwitchType.WEIPINHUI_ONLINE_CHECK);
        }
        // When the limit-send check is forced open, its switch state follows the force-open setting
        boolean sendFroce = FunctionCheckSwitchManager.getInstance().check(FunctionCheckSwitchType.LIMIT_SEND_ACCEPT_FORCE_OPEN);
        boolean sendEnable = sendFroce ? !sendFroce : FunctionCheckSwitchManager.getInstance().enable(FunctionCheckSwitchType.LIMIT_SEND_ACCEPT);
        // Worked cases: with force-open checked but not enabled the result is true; with
        // force-open checked and enabled it stays false from the first assignment; with force-open
        // unchecked it is LIMIT_SEND_ACCEPT's own enable() value.
        sendEnable = sendFroce && !FunctionCheckSwitchManager.getInstance().enable(FunctionCheckSwitchType.LIMIT_SEND_ACCEPT_FORCE_OPEN) ? true : sendEnable;
        add(FunctionCheckSwitchType.LIMIT_SEND_ACCEPT, "收件-限发校验", "扫描时校验单号是否限发", sendFroce, sendEnable);
        add(FunctionCheckSwitchType.SITE_NOT_OWNER);
        add(FunctionCheckSwitchType.ACCEPT_INTERCEPT_CHECK);
        add(FunctionCheckSwitchType.ACCEPT_SCAN_TIP_SAME_CITY_CHECK);
    }
}
