/*
 * Base-info update screen for post stations in the arrive-dispatch flow: it picks which update
 * classes the base class runs, then routes to the same arrive-dispatch scan as
 * ArriveDispatchBaseinfoUpdateActivity once done.
 */
package com.brivitro.pdaunity.module.function.site.arrivedispatch.baseinfo;

import com.brivitro.pdaunity.base.annotation.DoubleBack;
import com.brivitro.pdaunity.base.annotation.KeepScreenOn;
import com.brivitro.pdaunity.component.event.baseinfo.core.BaseInfoUpdate;
import com.brivitro.pdaunity.component.event.baseinfo.update.PostInfoUpdate;
import com.brivitro.pdaunity.component.event.baseinfo.update.ThreeCodeInfoUpdate;
import com.brivitro.pdaunity.component.sp.model.BaseInfoConfig;
import com.brivitro.pdaunity.component.support.baseinfo.SimpleUpdateBaseInfoActivity;
import com.brivitro.tinyset.TinySet;
import com.brivitro.zrouter.ZRouter;
import com.brivitro.zrouter.annotations.Router;

import java.util.ArrayList;
import java.util.List;

@DoubleBack
@KeepScreenOn
@Router(group = "FunctionSite", name = "ARRIVE_DISPATCH_POST_BASE_INFO_UPDATE", desc = "代理点驿站基础资料更新")
public class DispatchPostBaseInfoUpdateActivity extends SimpleUpdateBaseInfoActivity {
    @Override
    protected List<Class<? extends BaseInfoUpdate>> getUpdateList() {
        List<Class<? extends BaseInfoUpdate>> list = new ArrayList<>();
        list.add(PostInfoUpdate.class);
        // The three-code flag is read from BaseInfoConfig on each call and its update is appended
        // after the post update, so with the flag off the list holds only PostInfoUpdate, and with
        // it on it holds two entries in that order.
        if (TinySet.get(BaseInfoConfig.class).updateThreeCodeInfo) {
            list.add(ThreeCodeInfoUpdate.class);
        }
        return list;
    }

    @Override
    protected void complete() {
        ZRouter.getInstance().build("com.brivitro.pdaunity.module.function.site.arrivedispatch.scan.ArriveDispatchedScanActivity").jump();
    }
}
