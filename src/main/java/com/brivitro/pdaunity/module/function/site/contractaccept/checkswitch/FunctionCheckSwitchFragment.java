/*
 * Builds the contract-accept switch list in display order. The online check is added only when
 * JITX checking is already on, and the send-limit row is configured from the force-open switch.
 */
package com.brivitro.pdaunity.module.function.site.contractaccept.checkswitch;

import android.view.View;

import com.brivitro.pdaunity.component.enums.info.FunctionCheckSwitchType;
import com.brivitro.pdaunity.component.event.scan.FunctionCheckSwitchManager;
import com.brivitro.pdaunity.component.support.function.checkswitch.BaseFunctionCheckSwitchFragment;

public class FunctionCheckSwitchFragment extends BaseFunctionCheckSwitchFragment {

    @Override protected void initView(View view) {
        super.initView(view);
        add(FunctionCheckSwitchType.ELECTRON_BILL);
        add(FunctionCheckSwitchType.REAL_NAME);
        add(FunctionCheckSwitchType.NO_POINT_CHECK);
        add(FunctionCheckSwitchType.WEIPINHUI_JITX_CHECK);
        // The online switch appears only when JITX checking is already on at the moment the view
        // is built.
        if (FunctionCheckSwitchManager.getInstance()
                .check(FunctionCheckSwitchType.WEIPINHUI_JITX_CHECK)) add(FunctionCheckSwitchType.WEIPINHUI_ONLINE_CHECK);
        boolean limitCheck;
        boolean limitSelect;
        boolean limitForceOpen = FunctionCheckSwitchManager.getInstance()
                .check(FunctionCheckSwitchType.LIMIT_SEND_ACCEPT_FORCE_OPEN);
        // With force-open on, both flags start false; without it, check and selection both follow
        // the enable state of LIMIT_SEND_ACCEPT.
        if (limitForceOpen) {
            limitCheck = !limitForceOpen;
            limitSelect = limitCheck;
        } else {
            limitSelect = limitCheck = FunctionCheckSwitchManager.getInstance()
                    .enable(FunctionCheckSwitchType.LIMIT_SEND_ACCEPT);
        }
        // If force-open is checked but not enabled, the row is shown selected; for example, check
        // true and enable false gives limitSelect true, which is passed along with limitForceOpen
        // true.
        if (limitForceOpen && !FunctionCheckSwitchManager.getInstance()
                .enable(FunctionCheckSwitchType.LIMIT_SEND_ACCEPT_FORCE_OPEN)) {
            limitSelect = true;
        }
        add(FunctionCheckSwitchType.LIMIT_SEND_ACCEPT, "收件-限发校验", "扫描时校验单号是否限发", limitForceOpen, limitSelect);
        add(FunctionCheckSwitchType.SITE_NOT_OWNER);
        add(FunctionCheckSwitchType.ACCEPT_INTERCEPT_CHECK);
        add(FunctionCheckSwitchType.ACCEPT_SCAN_TIP_SAME_CITY_CHECK);
    }
}
