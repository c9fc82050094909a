/*
 * Screen in the air-send flow that chooses which base-data updates to run and then opens the
 * air-send scan screen. The superclass receives the list from getUpdateList, and complete() opens
 * the scan screen.
 */
package com.brivitro.pdaunity.module.function.site.airsend.baseinfo;

import com.brivitro.pdaunity.base.annotation.DoubleBack;
import com.brivitro.pdaunity.base.annotation.KeepScreenOn;
import com.brivitro.pdaunity.component.event.baseinfo.core.BaseInfoUpdate;
import com.brivitro.pdaunity.component.event.baseinfo.update.AirSiteInfoUpdate;
import com.brivitro.pdaunity.component.event.baseinfo.update.ForwarderInfoUpdate;
import com.brivitro.pdaunity.component.sp.model.BaseInfoConfig;
import com.brivitro.pdaunity.component.support.baseinfo.SimpleUpdateBaseInfoActivity;
import com.brivitro.tinyset.TinySet;
import com.brivitro.zrouter.ZRouter;
import com.brivitro.zrouter.annotations.Router;

import java.util.ArrayList;
import java.util.List;

@DoubleBack
@KeepScreenOn
@Router(group = "FunctionSite",
        name = "AIR_SEND_BASE_INFO_UPDATE",
        desc = "基础资料更新")
public class AirSendBaseinfoUpdateActivity extends SimpleUpdateBaseInfoActivity {

    @Override
    protected List<Class<? extends BaseInfoUpdate>> getUpdateList() {
        List<Class<? extends BaseInfoUpdate>> list = new ArrayList<>();
        list.add(ForwarderInfoUpdate.class);
        // Forwarder data is always in the list, and it comes first. Airport-site data is added
        // only when the stored BaseInfoConfig flag is set, and that flag is read again on every
        // call.
        if (TinySet.get(BaseInfoConfig.class).updateAirSiteInfo) {
            list.add(AirSiteInfoUpdate.class);
        }
        return list;
    }

    @Override
    protected void complete() {
        // The target is a full class name given as a string, so renaming or moving that activity
        // breaks this jump without any compile error.
        ZRouter.getInstance().build("com.brivitro.pdaunity.module.function.site.airsend.AirSendScanActivity").jump();
    }
}
