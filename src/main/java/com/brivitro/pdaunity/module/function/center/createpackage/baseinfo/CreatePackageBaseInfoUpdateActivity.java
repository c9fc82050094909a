/*
 * Update screen for base info, opened by the route name CREATE_PACKAGE_BASE_INFO_UPDATE. It gives
 * the inherited update flow one update type, the position info. When that flow calls complete, it
 * routes on to the create-package scan activity by its full class name.
 */
package com.brivitro.pdaunity.module.function.center.createpackage.baseinfo;

import com.brivitro.pdaunity.base.annotation.DoubleBack;
import com.brivitro.pdaunity.base.annotation.KeepScreenOn;
import com.brivitro.pdaunity.component.event.baseinfo.core.BaseInfoUpdate;
import com.brivitro.pdaunity.component.event.baseinfo.update.PositionInfoUpdate;
import com.brivitro.pdaunity.component.support.baseinfo.SimpleUpdateBaseInfoActivity;
import com.brivitro.zrouter.ZRouter;
import com.brivitro.zrouter.annotations.Router;

import java.util.ArrayList;
import java.util.List;

@Router(name = "CREATE_PACKAGE_BASE_INFO_UPDATE", group = "FunctionCenter", desc = "基础资料更新")
@DoubleBack
@KeepScreenOn
public class CreatePackageBaseInfoUpdateActivity extends SimpleUpdateBaseInfoActivity {

    @Override
    protected List<Class<? extends BaseInfoUpdate>> getUpdateList() {
        // A fresh list is built on each call and holds only the position info update, so it is the
        // one thing refreshed before scanning.
        List<Class<? extends BaseInfoUpdate>> list = new ArrayList<>();
        list.add(PositionInfoUpdate.class);
        return list;
    }

    @Override
    protected void complete() {
        // The target is named by a string, so renaming or moving the scan activity breaks this
        // jump without a compile error.
        ZRouter.getInstance()
                .build("com.brivitro.pdaunity.module.function.center.createpackage.CreatePackageScanActivity")
                .jump();
    }

}
