/*
 * Supplies the base-data update step of the center arrive flow. Only position data is listed for
 * the parent SimpleUpdateBaseInfoActivity, and complete routes on to the arrive scan screen.
 */
package com.brivitro.pdaunity.module.function.center.arrive.baseinfo;

import com.brivitro.pdaunity.base.annotation.DoubleBack;
import com.brivitro.pdaunity.base.annotation.KeepScreenOn;
import com.brivitro.pdaunity.component.event.baseinfo.core.BaseInfoUpdate;
import com.brivitro.pdaunity.component.event.baseinfo.update.PositionInfoUpdate;
import com.brivitro.pdaunity.component.support.baseinfo.SimpleUpdateBaseInfoActivity;
import com.brivitro.zrouter.ZRouter;
import com.brivitro.zrouter.annotations.Router;

import java.util.ArrayList;
import java.util.List;

@Router(group = "FunctionCenter", name = "ARRIVE_BASE_INFO_UPDATE", desc = "基础资料更新")
@DoubleBack
@KeepScreenOn
public class ArriveBaseInfoUpdateActivity extends SimpleUpdateBaseInfoActivity {

    @Override
    protected List<Class<? extends BaseInfoUpdate>> getUpdateList() {
        List<Class<? extends BaseInfoUpdate>> list = new ArrayList<>();
        // ArriveConfigFragment routes here only when job binding is checked and no arrive-scan
        // position rows are stored.
        list.add(PositionInfoUpdate.class);
        return list;
    }

    @Override
    protected void complete() {
        // The target is a class-name string, so moving the arrive scan activity breaks this jump
        // silently.
        ZRouter.getInstance().build("com.brivitro.pdaunity.module.function.center.arrive.scan.ArriveScanActivity").jump();
    }
}
