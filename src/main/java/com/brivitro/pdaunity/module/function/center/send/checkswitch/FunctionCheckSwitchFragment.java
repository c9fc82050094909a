/*
 * Builds the send-scan switch list: eight switch types are added by type alone, then the
 * limit-send item is added with its own title and description and with checked and enabled flags
 * worked out from the force-open switch.
 */
package com.brivitro.pdaunity.module.function.center.send.checkswitch;

import android.view.View;

import com.brivitro.pdaunity.component.enums.info.FunctionCheckSwitchType;
import com.brivitro.pdaunity.component.event.scan.FunctionCheckSwitchManager;
import com.brivitro.pdaunity.component.support.function.checkswitch.BaseFunctionCheckSwitchFragment;

/**
 * Description: 发件扫描-功能校验开关
 * <p>
 */

public class FunctionCheckSwitchFragment extends BaseFunctionCheckSwitchFragment {

    @Override
    protected void initView(View view) {
        super.initView(view);
        add(FunctionCheckSwitchType.CENTER_SEND_SHOW_CAR_SIGN);  //扫描展示车签
        add(FunctionCheckSwitchType.CENTER_SEND_BILL_ITEM_CAN_SCAN_SITE);//分拣单选择项可扫
        add(FunctionCheckSwitchType.EMPTY_PKG);
        add(FunctionCheckSwitchType.ELECTRON_PKG);
        add(FunctionCheckSwitchType.CAR_SIGN);  //没有车签应进行提示
        add(FunctionCheckSwitchType.CENTER_ARRIVE_PORT_ERROR);  //运单到港异常提示
        add(FunctionCheckSwitchType.STAR_BILL_CHECK);  //星标客户校验按钮
        add(FunctionCheckSwitchType.CENTER_OUTBOUND_CHECK);

        // checked is read from the force-open switch, not from LIMIT_SEND_SEND itself, and it is
        // passed below as the limit-send item's checked state.
        boolean checked = FunctionCheckSwitchManager.getInstance().check(FunctionCheckSwitchType.LIMIT_SEND_SEND_FORCE_OPEN);
        boolean switchEnabled =
                (checked ? !checked
                        : FunctionCheckSwitchManager.getInstance().enable(FunctionCheckSwitchType.LIMIT_SEND_SEND));

        // Three cases: force-open unchecked gives LIMIT_SEND_SEND's enable value; checked with
        // force-open disabled gives true; checked with force-open enabled falls through to
        // switchEnabled, which is false.
        boolean itemEnabled = checked && !FunctionCheckSwitchManager.getInstance().enable(FunctionCheckSwitchType.LIMIT_SEND_SEND_FORCE_OPEN) ? true : switchEnabled;

        add(FunctionCheckSwitchType.LIMIT_SEND_SEND, "发件-限发校验", "扫描时校验单号是否限发", checked, itemEnabled);
    }
}
