/*
 * Chooses which base-data downloads run before contract-accept scanning, then opens the scan
 * screen. getUpdateList reads the check switches and the stored BaseInfoConfig to build an ordered
 * list of update classes for the base SimpleUpdateBaseInfoActivity, and complete routes to the
 * scan activity by class name.
 */
package com.brivitro.pdaunity.module.function.site.contractaccept.baseinfo;

import com.brivitro.pdaunity.base.annotation.DoubleBack;
import com.brivitro.pdaunity.base.annotation.KeepScreenOn;
import com.brivitro.pdaunity.component.enums.info.FunctionCheckSwitchType;
import com.brivitro.pdaunity.component.event.baseinfo.core.BaseInfoUpdate;
import com.brivitro.pdaunity.component.event.baseinfo.update.CustomerInfoUpdate;
import com.brivitro.pdaunity.component.event.baseinfo.update.JitxBillUpdate;
import com.brivitro.pdaunity.component.event.baseinfo.update.NoPointInfoUpdate;
import com.brivitro.pdaunity.component.event.scan.FunctionCheckSwitchManager;
import com.brivitro.pdaunity.component.sp.model.BaseInfoConfig;
import com.brivitro.pdaunity.component.support.baseinfo.SimpleUpdateBaseInfoActivity;
import com.brivitro.tinyset.TinySet;
import com.brivitro.zrouter.ZRouter;
import com.brivitro.zrouter.annotations.Router;

import java.util.ArrayList;
import java.util.List;

/**
 * 唯品会jitx单数更新activity
 */
@DoubleBack
@KeepScreenOn
@Router(group = "FunctionSite",
        name = "CONTRACT_ACCEPT_JITX_INFO_UPDATE",
        desc = "唯品会JITX订单数据更新")
public class JitxInfoUpdateActivity extends SimpleUpdateBaseInfoActivity {

    @Override protected List<Class<? extends BaseInfoUpdate>> getUpdateList() {
        List<Class<? extends BaseInfoUpdate>> update = new ArrayList<>();
        // JITX bills are fetched only when the JITX check is on and the online check is off; for
        // example, JITX on and online on gives no JITX download.
        if (FunctionCheckSwitchManager.getInstance()
                .check(FunctionCheckSwitchType.WEIPINHUI_JITX_CHECK) && !FunctionCheckSwitchManager.getInstance()
                .check(FunctionCheckSwitchType.WEIPINHUI_ONLINE_CHECK)) {
            update.add(JitxBillUpdate.class);
        }
        if (FunctionCheckSwitchManager.getInstance()
                .check(FunctionCheckSwitchType.NO_POINT_CHECK)) {
            update.add(NoPointInfoUpdate.class);
        }
        BaseInfoConfig config = TinySet.get(BaseInfoConfig.class);
        // A missing config defaults to downloading customer info, so it is fetched until a stored
        // config turns it off.
        if (config == null ? true : config.updateCustomerInfo) update.add(CustomerInfoUpdate.class);
        return update;
    }

    /**
     * Routing uses the full class name as a string, so renaming or moving the scan activity breaks
     * this jump without any compile error.
     */
    @Override protected void complete() {
        ZRouter.getInstance()
                .build("com.brivitro.pdaunity.module.function.site.contractaccept.scan.ContractAcceptScanActivity")
                .jump();
    }
}
