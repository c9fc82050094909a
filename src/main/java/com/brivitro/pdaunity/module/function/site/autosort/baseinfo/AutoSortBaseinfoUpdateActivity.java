/*
 * Base-info update screen for the automatic-sorting flow. It gives its superclass a list with
 * exactly one update type, sorting info. When complete() is invoked, it routes to the auto-sort
 * scan screen.
 */
package com.brivitro.pdaunity.module.function.site.autosort.baseinfo;

import com.brivitro.pdaunity.base.annotation.DoubleBack;
import com.brivitro.pdaunity.base.annotation.KeepScreenOn;
import com.brivitro.pdaunity.component.event.baseinfo.core.BaseInfoUpdate;
import com.brivitro.pdaunity.component.event.baseinfo.update.SortingInfoUpdate;
import com.brivitro.pdaunity.component.support.baseinfo.SimpleUpdateBaseInfoActivity;
import com.brivitro.zrouter.ZRouter;
import com.brivitro.zrouter.annotations.Router;

import java.util.ArrayList;
import java.util.List;

@DoubleBack
@KeepScreenOn
@Router(desc = "基础资料更新", group = "FunctionSite", name = "AUTO_SORT_BASE_INFO_UPDATE")
public class AutoSortBaseinfoUpdateActivity extends SimpleUpdateBaseInfoActivity {

    @Override
    protected List<Class<? extends BaseInfoUpdate>> getUpdateList() {
        // A new list is built on every call and holds only SortingInfoUpdate, so no other
        // base-info types are updated on this screen.
        List<Class<? extends BaseInfoUpdate>> list = new ArrayList<>();
        list.add(SortingInfoUpdate.class);
        return list;
    }

    @Override
    protected void complete() {
        // The target is a fully qualified class-name string, so it must be kept in step with the
        // scan activity's package and class name.
        ZRouter.getInstance().build("com.brivitro.pdaunity.module.function.site.autosort.scan.AutoSortScanActivity").jump();
    }
}
