/*
 * Lists the check switches on the send-weight auxiliary screen, working out the state of the
 * limited-send switch from a force-open flag.
 */
package com.brivitro.pdaunity.module.function.center.sendweight.checkswitch;

import android.view.View;

import com.brivitro.pdaunity.component.enums.info.FunctionCheckSwitchType;
import com.brivitro.pdaunity.component.event.scan.FunctionCheckSwitchManager;
import com.brivitro.pdaunity.component.support.function.checkswitch.BaseFunctionCheckSwitchFragment;

/**
 * 功能校验开关
 */
public class FunctionCheckSwitchFragment extends BaseFunctionCheckSwitchFragment {

    @Override
    protected void initView(View view) {
        super.initView(view);
        add(FunctionCheckSwitchType.EMPTY_PKG);
        add(FunctionCheckSwitchType.ELECTRON_PKG);
        add(FunctionCheckSwitchType.CAR_SIGN);
        add(FunctionCheckSwitchType.STAR_BILL_CHECK);
        add(FunctionCheckSwitchType.CENTER_ARRIVE_PORT_ERROR);
        add(FunctionCheckSwitchType.CENTER_OUTBOUND_CHECK);

        boolean forceSendCheck = FunctionCheckSwitchManager.getInstance()
                .check(FunctionCheckSwitchType.LIMIT_SEND_SEND_FORCE_OPEN);

        // If force-open is checked, the state starts as false. Otherwise it follows whether
        // LIMIT_SEND_SEND is enabled.
        boolean checkState = forceSendCheck ? false : FunctionCheckSwitchManager.getInstance()
                .enable(FunctionCheckSwitchType.LIMIT_SEND_SEND);

        // Under force-open, the state becomes true when FORCE_OPEN itself is not enabled and stays
        // false when it is. For example, check true and enable false gives true, while check true
        // and enable true gives false. Without force-open, this line leaves the state unchanged.
        checkState = forceSendCheck && !FunctionCheckSwitchManager.getInstance()
                .enable(FunctionCheckSwitchType.LIMIT_SEND_SEND_FORCE_OPEN) ? true : checkState;

        add(FunctionCheckSwitchType.LIMIT_SEND_SEND,
                "发件-限发校验", "扫描时校验单号是否限发",
                forceSendCheck, checkState);
    }
}
