/*
 * Runs a base-info update step before the load scan screen opens. The base class gets a list
 * holding only PositionInfoUpdate. complete() then routes to LoadCarScanActivity by its full class
 * name.
 */
package com.brivitro.pdaunity.module.function.center.loadcar.baseinfo;

import com.brivitro.pdaunity.base.annotation.DoubleBack;
import com.brivitro.pdaunity.base.annotation.KeepScreenOn;
import com.brivitro.pdaunity.component.event.baseinfo.core.BaseInfoUpdate;
import com.brivitro.pdaunity.component.event.baseinfo.update.PositionInfoUpdate;
import com.brivitro.pdaunity.component.support.baseinfo.SimpleUpdateBaseInfoActivity;
import com.brivitro.zrouter.ZRouter;
import com.brivitro.zrouter.annotations.Router;

import java.util.ArrayList;
import java.util.List;

/**
 * 进入扫描界面之前的基础资料更新
 */
@KeepScreenOn
@DoubleBack
@Router(group = "FunctionCenter",
        name = "LOAD_CAR_BASE_INFO_UPDATE",
        desc = "基础资料更新")
public class LoadCarBaseInfoUpdateActivity extends SimpleUpdateBaseInfoActivity {

    @Override
    protected List<Class<? extends BaseInfoUpdate>> getUpdateList() {
        // Only position info is refreshed. Add more BaseInfoUpdate classes to this list to refresh
        // them as well.
        List<Class<? extends BaseInfoUpdate>> list = new ArrayList<>();
        list.add(PositionInfoUpdate.class);
        return list;
    }

    @Override
    protected void complete() {
        // The route target is a plain string, so renaming or moving the activity will not be
        // caught at compile time.
        ZRouter.getInstance().build("com.brivitro.pdaunity.module.function.center.loadcar.LoadCarScanActivity").jump();
    }
}
