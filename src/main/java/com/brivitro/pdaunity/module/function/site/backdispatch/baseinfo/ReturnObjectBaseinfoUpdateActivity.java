/*
 * Runs a base-data update limited to the return-object info update, then opens the return
 * scan-dispatch screen once the update completes.
 */
package com.brivitro.pdaunity.module.function.site.backdispatch.baseinfo;

import com.brivitro.pdaunity.base.annotation.DoubleBack;
import com.brivitro.pdaunity.base.annotation.KeepScreenOn;
import com.brivitro.pdaunity.component.event.baseinfo.core.BaseInfoUpdate;
import com.brivitro.pdaunity.component.event.baseinfo.update.ReturnObjectInfoUpdate;
import com.brivitro.pdaunity.component.support.baseinfo.SimpleUpdateBaseInfoActivity;
import com.brivitro.zrouter.ZRouter;
import com.brivitro.zrouter.annotations.Router;

import java.util.ArrayList;
import java.util.List;

@DoubleBack
@KeepScreenOn
@Router(name = "RETURN_OBJECT_BASE_INFO_UPDATE", group = "FunctionSite", desc = "退件对象类型基础资料更新")
public class ReturnObjectBaseinfoUpdateActivity extends SimpleUpdateBaseInfoActivity {

    @Override
    protected List<Class<? extends BaseInfoUpdate>> getUpdateList() {
        List<Class<? extends BaseInfoUpdate>> list = new ArrayList<>();
        list.add(ReturnObjectInfoUpdate.class);
        return list;
    }

    @Override
    protected void complete() {
        // The route string spells out the dispatch activity's full class name rather than its
        // router name, so it must be kept in step if that class is moved or renamed.
        ZRouter.getInstance().build("com.brivitro.pdaunity.module.function.site.backdispatch.BackScanDispatchActivity").jump();
    }
}
