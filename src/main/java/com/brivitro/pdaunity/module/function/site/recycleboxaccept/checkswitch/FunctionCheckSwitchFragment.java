/*
 * Builds the switch list for the recycle-box accept flow. Most switches are added with their
 * default presentation. The limit-send row instead gets its checked and enabled state from a
 * separate force-open switch, read through the FunctionCheckSwitchManager singleton.
 */
package com.brivitro.pdaunity.module.function.site.recycleboxaccept.checkswitch;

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


        // Worked cases: force-open checked but not enabled gives check true and enable true;
        // force-open checked and enabled gives enable false; force-open unchecked gives check
        // false, with enable equal to the manager's enable value for LIMIT_SEND_ACCEPT.
        boolean check = FunctionCheckSwitchManager.getInstance().check(FunctionCheckSwitchType.LIMIT_SEND_ACCEPT_FORCE_OPEN);
        boolean enable = check ? false : FunctionCheckSwitchManager.getInstance().enable(FunctionCheckSwitchType.LIMIT_SEND_ACCEPT);
        if (check && !FunctionCheckSwitchManager.getInstance().enable(FunctionCheckSwitchType.LIMIT_SEND_ACCEPT_FORCE_OPEN)) {
            enable = true;
        }

        add(FunctionCheckSwitchType.LIMIT_SEND_ACCEPT, "收件-限发校验", "扫描时校验单号是否限发", check, enable);

        add(FunctionCheckSwitchType.SITE_NOT_OWNER);
        add(FunctionCheckSwitchType.ACCEPT_INTERCEPT_CHECK);
        add(FunctionCheckSwitchType.ACCEPT_SCAN_TIP_SAME_CITY_CHECK);
    }

}
