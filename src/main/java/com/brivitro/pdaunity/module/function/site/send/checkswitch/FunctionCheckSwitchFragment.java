/*
 * Builds the switch list for the send flow in the order added. The limit-send row's checked and
 * enabled state is derived from LIMIT_SEND_SEND_FORCE_OPEN the same way the accept flow derives
 * its own.
 */
package com.brivitro.pdaunity.module.function.site.send.checkswitch;

import android.view.View;

import com.brivitro.pdaunity.component.enums.info.FunctionCheckSwitchType;
import com.brivitro.pdaunity.component.event.scan.FunctionCheckSwitchManager;
import com.brivitro.pdaunity.component.support.function.checkswitch.BaseFunctionCheckSwitchFragment;

public class FunctionCheckSwitchFragment extends BaseFunctionCheckSwitchFragment {

    @Override
    protected void initView(View view) {
        super.initView(view);

        add(FunctionCheckSwitchType.EMPTY_PKG);
        add(FunctionCheckSwitchType.ELECTRON_PKG);
        add(FunctionCheckSwitchType.CAR_SIGN);
        add(FunctionCheckSwitchType.SITE_ARRIVE_PORT_ERROR);
        add(FunctionCheckSwitchType.STAR_BILL_CHECK);
        add(FunctionCheckSwitchType.HAVE_NOT_RECEIVED);

        // If the force-open switch is checked, the row is enabled only when force-open itself is
        // not enabled; for example, check true with force-open enabled gives enable false.
        // Otherwise enable follows LIMIT_SEND_SEND.
        boolean check = FunctionCheckSwitchManager.getInstance().check(FunctionCheckSwitchType.LIMIT_SEND_SEND_FORCE_OPEN);
        boolean enable = check ? false : FunctionCheckSwitchManager.getInstance().enable(FunctionCheckSwitchType.LIMIT_SEND_SEND);
        if (check && !FunctionCheckSwitchManager.getInstance().enable(FunctionCheckSwitchType.LIMIT_SEND_SEND_FORCE_OPEN)) {
            enable = true;
        }

        add(FunctionCheckSwitchType.LIMIT_SEND_SEND, "发件-限发校验", "扫描时校验单号是否限发", check, enable);

        add(FunctionCheckSwitchType.P2P_TIPS);
    }
}
