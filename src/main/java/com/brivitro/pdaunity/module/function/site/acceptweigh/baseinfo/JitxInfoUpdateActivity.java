/*
 * Builds the list of base-data updates for the accept-weigh flow from the current check switches,
 * and routes to the accept-weigh scan page in complete(). FunctionCheckSwitchActivity and
 * AcceptExpressWeighConfigFragment test the same switch condition before routing here, so they
 * open this page only when this list would be non-empty.
 */
package com.brivitro.pdaunity.module.function.site.acceptweigh.baseinfo;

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
@Router(desc = "唯品会JITX订单数据更新",
        group = "FunctionSite",
        name = "ACCEPT_WEIGH_JITX_INFO_UPDATE")
public class JitxInfoUpdateActivity extends SimpleUpdateBaseInfoActivity {
    @Override
    protected List<Class<? extends BaseInfoUpdate>> getUpdateList() {
        List<Class<? extends BaseInfoUpdate>> list = new ArrayList<>();
        // JITX bills are listed only when the JITX check is on and the online check is off; with
        // both on, nothing is added for JITX.
        if (FunctionCheckSwitchManager.getInstance().check(FunctionCheckSwitchType.WEIPINHUI_JITX_CHECK)
                && !FunctionCheckSwitchManager.getInstance().check(FunctionCheckSwitchType.WEIPINHUI_ONLINE_CHECK)) {
            list.add(JitxBillUpdate.class);
        }
        if (FunctionCheckSwitchManager.getInstance().check(FunctionCheckSwitchType.NO_POINT_CHECK)) {
            list.add(NoPointInfoUpdate.class);
        }
        return list;
    }

    @Override
    protected void complete() {
        // The scan activity is routed to by its full class name string, so moving or renaming that
        // class means changing this string too.
        ZRouter.getInstance()
                .build("com.brivitro.pdaunity.module.function.site.acceptweigh.scan.AcceptExpressWeighActivity")
                .jump();
    }
}
