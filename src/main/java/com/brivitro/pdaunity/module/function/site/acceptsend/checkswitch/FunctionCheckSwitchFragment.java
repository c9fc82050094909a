/*
 * Lists the switches shown on the accept-send check-switch page. The online check row appears only
 * if JITX is already on when initView runs, so it cannot show until the view is built again. The
 * limit-send row takes its locked state and its enabled flag from two force-open switches. These
 * flags are computed once at setup.
 */
package com.brivitro.pdaunity.module.function.site.acceptsend.checkswitch;

import android.view.View;

import com.brivitro.pdaunity.component.enums.info.FunctionCheckSwitchType;
import com.brivitro.pdaunity.component.event.scan.FunctionCheckSwitchManager;
import com.brivitro.pdaunity.component.support.function.checkswitch.BaseFunctionCheckSwitchFragment;

public class FunctionCheckSwitchFragment extends BaseFunctionCheckSwitchFragment {

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        add(FunctionCheckSwitchType.ELECTRON_BILL);
        add(FunctionCheckSwitchType.NO_POINT_CHECK);

        add(FunctionCheckSwitchType.WEIPINHUI_JITX_CHECK);
        if (FunctionCheckSwitchManager.getInstance().check(FunctionCheckSwitchType.WEIPINHUI_JITX_CHECK)) {
            add(FunctionCheckSwitchType.WEIPINHUI_ONLINE_CHECK);
        }

        boolean acceptForceOpen = FunctionCheckSwitchManager.getInstance().check(FunctionCheckSwitchType.LIMIT_SEND_ACCEPT_FORCE_OPEN);
        boolean sendForceOpen = FunctionCheckSwitchManager.getInstance().check(FunctionCheckSwitchType.LIMIT_SEND_SEND_FORCE_OPEN);
        boolean forceOpen = acceptForceOpen || sendForceOpen;
        // A force-open switch that is on makes its flag false (the opposite of true). Otherwise
        // the flag comes from the manager's enable for the plain limit-send type.
        boolean isAcceptEnable = acceptForceOpen ? !acceptForceOpen : FunctionCheckSwitchManager.getInstance().enable(FunctionCheckSwitchType.LIMIT_SEND_ACCEPT);
        boolean isSendEnable = sendForceOpen ? !sendForceOpen : FunctionCheckSwitchManager.getInstance().enable(FunctionCheckSwitchType.LIMIT_SEND_SEND);
        boolean enable = isAcceptEnable && isSendEnable;
        // If a force-open switch is on but the manager reports neither force-open type as enabled,
        // enable becomes true. Otherwise it stays the AND above. For example: accept force-open is
        // on, and both force-open enables are false. Then isAcceptEnable is false, so the AND is
        // false, but the override sets enable to true.
        enable = forceOpen && !FunctionCheckSwitchManager.getInstance().enable(FunctionCheckSwitchType.LIMIT_SEND_SEND_FORCE_OPEN)
                && !FunctionCheckSwitchManager.getInstance().enable(FunctionCheckSwitchType.LIMIT_SEND_ACCEPT_FORCE_OPEN) ? true : enable;
        // One combined limit-send row stands for both accept and send, with its own title and
        // description, and forceOpen and enable are passed as its last two arguments.
        add(FunctionCheckSwitchType.LIMIT_SEND_ACCEPT, "收发-限发校验", "扫描时校验单号是否限发", forceOpen, enable);

        add(FunctionCheckSwitchType.SITE_NOT_OWNER);
        add(FunctionCheckSwitchType.ACCEPT_INTERCEPT_CHECK);
        add(FunctionCheckSwitchType.ACCEPT_SCAN_TIP_SAME_CITY_CHECK);
    }
}
