/*
 * Lists the base-data updates the center air-send flow runs before scanning: forwarder data every
 * time, and air-site data only when the stored BaseInfoConfig flag is set. The parent
 * SimpleUpdateBaseInfoActivity takes this list from getUpdateList, and complete is the hook that
 * routes on to the air-send scan screen.
 */
package com.brivitro.pdaunity.module.function.center.airsend.baseinfo;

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

/**
 * 中心发件基础资料更新
 */
@Router(group = "FunctionCenter", name = "AIR_SEND_BASE_INFO_UPDATE", desc = "基础资料更新")
@DoubleBack
@KeepScreenOn
public class AirSendBaseinfoUpdateActivity extends SimpleUpdateBaseInfoActivity {

    @Override
    protected List<Class<? extends BaseInfoUpdate>> getUpdateList() {
        List<Class<? extends BaseInfoUpdate>> list = new ArrayList<>();
        list.add(ForwarderInfoUpdate.class);

        // The flag is read from TinySet on each call, so a change to updateAirSiteInfo shows up
        // the next time the list is built.
        BaseInfoConfig config = TinySet.get(BaseInfoConfig.class);
        if (config.updateAirSiteInfo) {
            list.add(AirSiteInfoUpdate.class);
        }

        return list;
    }

    @Override
    protected void complete() {
        // The target is a class-name string, so moving or renaming the scan activity breaks this
        // jump without any compile error.
        ZRouter.getInstance().build("com.brivitro.pdaunity.module.function.center.airsend.AirSendScanActivity").jump();
    }
}
