/*
 * Runs the base-info updates that site acceptance scanning needs, then opens the acceptance scan
 * screen. The inherited base activity asks getUpdateList which update classes to run and calls
 * complete when they are done. Which classes are chosen depends only on the switch states that
 * FunctionCheckSwitchManager holds when the list is built.
 */
package com.brivitro.pdaunity.module.function.site.siteaccept.baseinfo;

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

@DoubleBack
@KeepScreenOn
@Router(group = "FunctionSite", name = "JITX_INFO_UPDATE", desc = "唯品会JITX订单数据更新")
public class JitxInfoUpdateActivity extends SimpleUpdateBaseInfoActivity {

    @Override
    protected void complete() {
        // The target is given as a full class-name string, so it must match the scan activity's
        // package and name.
        ZRouter.getInstance().build("com.brivitro.pdaunity.module.function.site.siteaccept.SiteAcceptScanActivity").jump();
    }

    @Override
    protected List<Class<? extends BaseInfoUpdate>> getUpdateList() {
        List<Class<? extends BaseInfoUpdate>> list = new ArrayList<>();
        // The bill update is added only when the JITX check is on and the online check is off.
        // With both switches on, no bill update runs.
        if (FunctionCheckSwitchManager.getInstance().check(FunctionCheckSwitchType.WEIPINHUI_JITX_CHECK) && !FunctionCheckSwitchManager.getInstance().check(FunctionCheckSwitchType.WEIPINHUI_ONLINE_CHECK)) {
            list.add(JitxBillUpdate.class);
        }
        if (FunctionCheckSwitchManager.getInstance().check(FunctionCheckSwitchType.NO_POINT_CHECK)) {
            list.add(NoPointInfoUpdate.class);
        }
        // The list can be empty when none of the switches apply.
        return list;
    }
}
