/*
 * Supplies the parent base-info update activity with a single update type, SortingInfoUpdate, so
 * only sorting data is refreshed for auto sort. When the parent calls complete, it opens the
 * auto-sort scan screen. AutoSortConfigFragment opens this screen on its first successful confirm.
 */
package com.brivitro.pdaunity.module.function.center.autosort.baseinfo;

import com.brivitro.pdaunity.base.annotation.DoubleBack;
import com.brivitro.pdaunity.base.annotation.KeepScreenOn;
import com.brivitro.pdaunity.component.event.baseinfo.core.BaseInfoUpdate;
import com.brivitro.pdaunity.component.event.baseinfo.update.SortingInfoUpdate;
import com.brivitro.pdaunity.component.support.baseinfo.SimpleUpdateBaseInfoActivity;
import com.brivitro.zrouter.ZRouter;
import com.brivitro.zrouter.annotations.Router;

import java.util.ArrayList;
import java.util.List;

/**
 * @description: 自动分拣基础资料更新
 */

@DoubleBack
@KeepScreenOn
@Router(
        name = "AUTO_SORT_BASE_INFO_UPDATE",
        desc = "基础资料更新",
        group = "FunctionCenter"
)
public class AutoSortBaseinfoUpdateActivity extends SimpleUpdateBaseInfoActivity {

    @Override
    protected List<Class<? extends BaseInfoUpdate>> getUpdateList() {
        // A new list is built on each call, holding one entry.
        List<Class<? extends BaseInfoUpdate>> data = new ArrayList<>();
        data.add(SortingInfoUpdate.class);
        return data;
    }

    @Override
    protected void complete() {
        // The target is a class-name string, so the compiler does not catch it if the scan
        // activity is renamed or moved.
        ZRouter.getInstance().build("com.brivitro.pdaunity.module.function.center.autosort.scan.AutoSortScanActivity").jump();
    }

}
