/*
 * Lists the arrive-send assist switches: six plain switch types, then one restriction-check
 * switch. That last switch's state depends on two force-open flags read from
 * FunctionCheckSwitchManager. If either flag is checked, the switch is passed as forced, and its
 * shown state comes from the force and enable values worked out below.
 */
package com.brivitro.pdaunity.module.function.center.arrivesend.checkswitch;

import android.view.View;

import com.brivitro.pdaunity.component.enums.info.FunctionCheckSwitchType;
import com.brivitro.pdaunity.component.event.scan.FunctionCheckSwitchManager;
import com.brivitro.pdaunity.component.support.function.checkswitch.BaseFunctionCheckSwitchFragment;

public class FunctionCheckSwitchFragment extends BaseFunctionCheckSwitchFragment {

    @Override
    protected void initView(View view) {
        super.initView(view);

        add(FunctionCheckSwitchType.CENTER_ARRIVE_PORT_ERROR);

        add(FunctionCheckSwitchType.STAR_BILL_CHECK);
        add(FunctionCheckSwitchType.ELECTRON_PKG);

        add(FunctionCheckSwitchType.PACKAGE_WRONG_SEND);

        add(FunctionCheckSwitchType.CAR_SIGN);

        add(FunctionCheckSwitchType.CENTER_OUTBOUND_CHECK);


        boolean force_arrive = FunctionCheckSwitchManager.getInstance().check(FunctionCheckSwitchType.LIMIT_SEND_ARRIVE_FORCE_OPEN);
        boolean force_send = FunctionCheckSwitchManager.getInstance().check(FunctionCheckSwitchType.LIMIT_SEND_SEND_FORCE_OPEN);

        boolean force_check = false;

        if (force_arrive || force_send) {
            force_check = true;
        }

        // 强制开启时开关默认关闭，否则按当前状态
        boolean check_send = force_send ? !force_send : FunctionCheckSwitchManager.getInstance().enable(FunctionCheckSwitchType.LIMIT_SEND_SEND);

        // A forced direction counts as false; otherwise its current enable state is used. Example:
        // force_send true and force_arrive false give check_send false, so enable is false unless
        // the override below applies.
        boolean check_arrive = force_arrive ? !force_arrive : FunctionCheckSwitchManager.getInstance().enable(FunctionCheckSwitchType.LIMIT_SEND_ARRIVE);


        boolean enable = check_send && check_arrive;


        // When forced and neither force-open type is enabled in the manager, the switch shows as
        // on whatever the two direction values are.
        if (force_check && !FunctionCheckSwitchManager.getInstance().enable(FunctionCheckSwitchType.LIMIT_SEND_SEND_FORCE_OPEN)
                && !FunctionCheckSwitchManager.getInstance().enable(FunctionCheckSwitchType.LIMIT_SEND_ARRIVE_FORCE_OPEN)
        ) {
            enable = true;
        }


        add(FunctionCheckSwitchType.LIMIT_SEND_ARRIVE, "到发-限发校验", "扫描时校验单号是否限发", force_check, enable);
    }
}
