/*
 * Fills the acceptance-scan options screen with switch rows in display order, after the base
 * fragment has set up its view. WEIPINHUI_ONLINE_CHECK is listed only while the JITX check is
 * already on. The LIMIT_SEND_ACCEPT row is given an explicit flag and value derived from the
 * force-open switch.
 */
package com.brivitro.pdaunity.module.function.site.siteaccept.checkswitch;

import android.view.View;

import com.brivitro.pdaunity.component.enums.info.FunctionCheckSwitchType;
import com.brivitro.pdaunity.component.event.scan.FunctionCheckSwitchManager;
import com.brivitro.pdaunity.component.support.function.checkswitch.BaseFunctionCheckSwitchFragment;

public class FunctionCheckSwitchFragment extends BaseFunctionCheckSwitchFragment {
    @Override
    protected void initView(View v) {
        super.initView(v);
        add(FunctionCheckSwitchType.ELECTRON_BILL);
        add(FunctionCheckSwitchType.NO_POINT_CHECK);
        add(FunctionCheckSwitchType.WEIPINHUI_JITX_CHECK);
        if (FunctionCheckSwitchManager.getInstance().check(FunctionCheckSwitchType.WEIPINHUI_JITX_CHECK)) {
            add(FunctionCheckSwitchType.WEIPINHUI_ONLINE_CHECK);
        }
        boolean limitSendForceOpen = FunctionCheckSwitchManager.getInstance().check(FunctionCheckSwitchType.LIMIT_SEND_ACCEPT_FORCE_OPEN);
        // When force-open is off, the value comes from enable(LIMIT_SEND_ACCEPT). When force-open
        // is on, !limitSendForceOpen is always false.
        boolean limitSendCheck = limitSendForceOpen ? !limitSendForceOpen : FunctionCheckSwitchManager.getInstance().enable(FunctionCheckSwitchType.LIMIT_SEND_ACCEPT);
        // When force-open is on, the value depends on enable(LIMIT_SEND_ACCEPT_FORCE_OPEN): if
        // that returns true the value stays false, and if it returns false the value becomes true.
        if (limitSendForceOpen && !FunctionCheckSwitchManager.getInstance().enable(FunctionCheckSwitchType.LIMIT_SEND_ACCEPT_FORCE_OPEN)) {
            limitSendCheck = true;
        }
        // The fourth argument is the force-open state and the fifth is the value computed above.
        add(FunctionCheckSwitchType.LIMIT_SEND_ACCEPT, "收件-限发校验", "扫描时校验单号是否限发", limitSendForceOpen, limitSendCheck);
        add(FunctionCheckSwitchType.SITE_NOT_OWNER);
        add(FunctionCheckSwitchType.ACCEPT_INTERCEPT_CHECK);
        add(FunctionCheckSwitchType.ACCEPT_SCAN_TIP_SAME_CITY_CHECK);
    }
}
