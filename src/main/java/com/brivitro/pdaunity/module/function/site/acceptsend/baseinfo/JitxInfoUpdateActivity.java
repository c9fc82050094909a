/*
 * Builds the list of base-info update tasks from the current check switches and routes to the
 * accept-send scan screen once they finish. JITX bill data is queued only when the JITX check is
 * on and the online check is off. No-point info is queued whenever its switch is on.
 */
package com.brivitro.pdaunity.module.function.site.acceptsend.baseinfo;

import com.brivitro.pdaunity.base.annotation.DoubleBack;
import com.brivitro.pdaunity.base.annotation.KeepScreenOn;
import com.brivitro.pdaunity.component.enums.info.FunctionCheckSwitchType;
import com.brivitro.pdaunity.component.event.baseinfo.core.BaseInfoUpdate;
import com.brivitro.pdaunity.component.event.baseinfo.update.JitxBillUpdate;
import com.brivitro.pdaunity.component.event.baseinfo.update.NoPointInfoUpdate;
import com.brivitro.pdaunity.component.event.scan.FunctionCheckSwitchManager;
import com.brivitro.pdaunity.component.support.baseinfo.SimpleUpdateBaseInfoActivity;
import com.brivitro.zrouter.ZRouter;
import com.brivitro.zrouter.annotations.Router;

import java.util.ArrayList;
import java.util.List;

@Router(group = "FunctionSite",
        name = "ACCEPT_SEND_JITX_INFO_UPDATE",
        desc = "唯品会JITX订单数据更新")
@DoubleBack
@KeepScreenOn
public class JitxInfoUpdateActivity extends SimpleUpdateBaseInfoActivity {

    @Override
    @SuppressWarnings("unchecked")
    protected List<Class<? extends BaseInfoUpdate>> getUpdateList() {
        // The list can be empty when neither condition holds. When both hold, the JITX update
        // comes before the no-point update.
        List<Class<? extends BaseInfoUpdate>> classList = new ArrayList<>();
        boolean jitxCheck = FunctionCheckSwitchManager.getInstance().check(FunctionCheckSwitchType.WEIPINHUI_JITX_CHECK);
        if (jitxCheck && !FunctionCheckSwitchManager.getInstance().check(FunctionCheckSwitchType.WEIPINHUI_ONLINE_CHECK)) {
            classList.add(JitxBillUpdate.class);
        }
        // This test is independent of the JITX condition, so no-point data alone can be queued.
        if (FunctionCheckSwitchManager.getInstance().check(FunctionCheckSwitchType.NO_POINT_CHECK)) {
            classList.add(NoPointInfoUpdate.class);
        }
        return classList;
    }

    @Override
    protected void complete() {
        // Only routes onward; this activity is not finished here.
        ZRouter.getInstance().build("com.brivitro.pdaunity.module.function.site.acceptsend.scan.AcceptSendScanActivity").jump();
    }
}
