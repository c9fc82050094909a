/*
 * Base-info update screen for the arrive-dispatch flow that queues no update types of its own and
 * routes on to the arrive-dispatch scan when the base class calls complete.
 */
package com.brivitro.pdaunity.module.function.site.arrivedispatch.baseinfo;

import com.brivitro.pdaunity.base.annotation.DoubleBack;
import com.brivitro.pdaunity.base.annotation.KeepScreenOn;
import com.brivitro.pdaunity.component.event.baseinfo.core.BaseInfoUpdate;
import com.brivitro.pdaunity.component.support.baseinfo.SimpleUpdateBaseInfoActivity;
import com.brivitro.zrouter.ZRouter;
import com.brivitro.zrouter.annotations.Router;

import java.util.ArrayList;
import java.util.List;

@DoubleBack
@KeepScreenOn
@Router(group = "FunctionSite", name = "ARRIVE_DISPATCH_BASE_INFO_UPDATE", desc = "到派基础资料更新")
public class ArriveDispatchBaseinfoUpdateActivity extends SimpleUpdateBaseInfoActivity {
    @Override
    protected List<Class<? extends BaseInfoUpdate>> getUpdateList() {
        // Returns an empty list, unlike DispatchPostBaseInfoUpdateActivity, which always queues
        // the post info update.
        return new ArrayList<>();
    }

    @Override
    protected void complete() {
        ZRouter.getInstance().build("com.brivitro.pdaunity.module.function.site.arrivedispatch.scan.ArriveDispatchedScanActivity").jump();
    }
}
