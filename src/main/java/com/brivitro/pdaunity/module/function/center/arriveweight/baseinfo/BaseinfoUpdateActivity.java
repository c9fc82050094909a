/*
 * Routed screen that reuses the shared base-info update flow for the arrive-and-weigh function. It
 * supplies the update task to run, and its completion hook opens the arrive-and-weigh scan screen
 * by its class-name route.
 */
package com.brivitro.pdaunity.module.function.center.arriveweight.baseinfo;

import com.brivitro.pdaunity.base.annotation.DoubleBack;
import com.brivitro.pdaunity.base.annotation.KeepScreenOn;
import com.brivitro.pdaunity.component.event.baseinfo.core.BaseInfoUpdate;
import com.brivitro.pdaunity.component.event.baseinfo.update.PositionInfoUpdate;
import com.brivitro.pdaunity.component.support.baseinfo.SimpleUpdateBaseInfoActivity;
import com.brivitro.zrouter.ZRouter;
import com.brivitro.zrouter.annotations.Router;

import java.util.ArrayList;
import java.util.List;

@Router(group = "FunctionCenter", name = "ARRIVE_WEIGH_BASE_INFO_UPDATE", desc = "基础资料更新")
@KeepScreenOn
@DoubleBack
public class BaseinfoUpdateActivity extends SimpleUpdateBaseInfoActivity {

    @Override
    protected List<Class<? extends BaseInfoUpdate>> getUpdateList() {
        // A new list is built on each call, and only position info is queued here. The config
        // screen's job-binding check looks up that same position info.
        List<Class<? extends BaseInfoUpdate>> list = new ArrayList<>();
        list.add(PositionInfoUpdate.class);
        return list;
    }

    @Override
    protected void complete() {
        ZRouter.getInstance().build("com.brivitro.pdaunity.module.function.center.arriveweight.scan.ScanActivity").jump();
    }
}
