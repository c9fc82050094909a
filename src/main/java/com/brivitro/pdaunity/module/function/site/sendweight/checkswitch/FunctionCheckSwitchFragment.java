/*
 * Fills the assist-switch list for the send-weigh flow. Five switch types are added with no extra
 * arguments. Next comes the limit-send entry, whose two flags are derived from its force-open
 * setting. The P2P tips switch is added last.
 */
package com.brivitro.pdaunity.module.function.site.sendweight.checkswitch;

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
        add(FunctionCheckSwitchType.STAR_BILL_CHECK);
        add(FunctionCheckSwitchType.HAVE_NOT_RECEIVED);
        // The limit-send switch state depends on whether it is forced open
        boolean isForceOpen = FunctionCheckSwitchManager.getInstance().check(FunctionCheckSwitchType.LIMIT_SEND_SEND_FORCE_OPEN);
        // When forced open, isCheck is false; otherwise it is the stored enable state of
        // LIMIT_SEND_SEND.
        boolean isCheck = isForceOpen ? !isForceOpen : FunctionCheckSwitchManager.getInstance().enable(FunctionCheckSwitchType.LIMIT_SEND_SEND);
        // Traced: not forced gives isEnable equal to isCheck; forced gives true only when
        // enable(LIMIT_SEND_SEND_FORCE_OPEN) is false, otherwise false.
        boolean isEnable = isForceOpen && !FunctionCheckSwitchManager.getInstance().enable(FunctionCheckSwitchType.LIMIT_SEND_SEND_FORCE_OPEN) ? true : isCheck;
        // This entry alone passes its own title, description and the two computed flags.
        add(FunctionCheckSwitchType.LIMIT_SEND_SEND,"发件-限发校验","扫描时校验单号是否限发", isForceOpen, isEnable);
        add(FunctionCheckSwitchType.P2P_TIPS);
    }
}
