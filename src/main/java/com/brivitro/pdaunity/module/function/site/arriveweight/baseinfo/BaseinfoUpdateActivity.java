/*
 * Runs the inherited base-info update screen, routed as ARRIVE_WEIGH_BASE_INFO_UPDATE, with no
 * update classes supplied, and its complete() hook opens the arrive-weigh scan screen.
 */
package com.brivitro.pdaunity.module.function.site.arriveweight.baseinfo;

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
@Router(
        group = "FunctionSite",
        name = "ARRIVE_WEIGH_BASE_INFO_UPDATE",
        desc = "基础资料更新"
)
public class BaseinfoUpdateActivity extends SimpleUpdateBaseInfoActivity {

    @Override
    protected List<Class<? extends BaseInfoUpdate>> getUpdateList() {
        List<Class<? extends BaseInfoUpdate>> list = new ArrayList<>();
        return list;
    }

    @Override
    protected void complete() {
        // The target is named by its full class-name string, so moving or renaming ScanActivity
        // means editing this literal; this activity is not finished here.
        ZRouter.getInstance().build("com.brivitro.pdaunity.module.function.site.arriveweight.scan.ScanActivity").jump();
    }
}
