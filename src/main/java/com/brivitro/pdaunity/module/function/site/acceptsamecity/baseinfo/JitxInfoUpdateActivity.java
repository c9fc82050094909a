/*
 * Builds the list of data updates for same-city pickup from the function check switches.
 * getUpdateList reads FunctionCheckSwitchManager on every call, so the list follows the current
 * switch state. complete then routes to the pickup scan screen.
 */
package com.brivitro.pdaunity.module.function.site.acceptsamecity.baseinfo;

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
        name = "ACCEPT_SAME_CITY_JITX_INFO_UPDATE",
        desc = "同城揽收唯品会JITX订单数据更新"
)
@DoubleBack
@KeepScreenOn
public class JitxInfoUpdateActivity extends SimpleUpdateBaseInfoActivity {

    @Override
    protected List<Class<? extends BaseInfoUpdate>> getUpdateList() {
        List<Class<? extends BaseInfoUpdate>> list = new ArrayList<>();

        // 如果开关打开，则请求jitx
        if (FunctionCheckSwitchManager.getInstance().check(FunctionCheckSwitchType.WEIPINHUI_JITX_CHECK)
                && !FunctionCheckSwitchManager.getInstance().check(FunctionCheckSwitchType.WEIPINHUI_ONLINE_CHECK)) { // 如果联网校验开关开下，不需要请求jitx
            // Example: with the JITX check on and the online check off, JitxBillUpdate is added.
            // With both on, or with the JITX check off, it is skipped.
            list.add(JitxBillUpdate.class);
        }

        // This check is independent of the JITX switches. The result therefore holds zero, one or
        // two updaters, with JITX first when present.
        if (FunctionCheckSwitchManager.getInstance().check(FunctionCheckSwitchType.NO_POINT_CHECK)) {
            list.add(NoPointInfoUpdate.class);
        }

        // The list is empty when neither condition holds.
        return list;
    }

    @Override
    protected void complete() {
        ZRouter.getInstance().build("com.brivitro.pdaunity.module.function.site.acceptsamecity.scan.AcceptSameCityActivity").jump();
    }
}
