/*
 * Configures the shared base-info update screen for problem parcels. It gives the base class the
 * exception reason list and common phrase update types, and defines what complete() does.
 * Completion starts a background purge of expired problem templates and routes straight to the
 * problem scan screen without waiting for the purge.
 */
package com.brivitro.pdaunity.module.function.pub.problemscan.baseinfo;

import com.brivitro.pdaunity.base.annotation.DoubleBack;
import com.brivitro.pdaunity.base.annotation.KeepScreenOn;
import com.brivitro.pdaunity.component.db.DatabaseManager;
import com.brivitro.pdaunity.component.db.manager.problemtemplate.ProblemTemplateTable;
import com.brivitro.pdaunity.component.event.baseinfo.core.BaseInfoUpdate;
import com.brivitro.pdaunity.component.event.baseinfo.update.ExceptionCommonUpdate;
import com.brivitro.pdaunity.component.event.baseinfo.update.ExceptionInfoUpdate;
import com.brivitro.pdaunity.component.support.baseinfo.SimpleUpdateBaseInfoActivity;
import com.brivitro.pdaunity.component.utils.ThreadPoolManager;
import com.brivitro.zrouter.ZRouter;
import com.brivitro.zrouter.annotations.Router;

import java.util.ArrayList;
import java.util.List;

@Router(desc = "基础资料更新-问题件:原因列表&常用语", group = "FunctionPub", name = "PROBLEM_BASE_INFO_UPDATE") @KeepScreenOn @DoubleBack
public class ProblemBaseInfoUpdateActivity extends SimpleUpdateBaseInfoActivity {

    @Override
    protected List<Class<? extends BaseInfoUpdate>> getUpdateList() {
        // A new list is built on each call, in the order the types are handed to the base class.
        List<Class<? extends BaseInfoUpdate>> list = new ArrayList<>();
        list.add(ExceptionInfoUpdate.class);
        list.add(ExceptionCommonUpdate.class);
        return list;
    }

    @Override
    protected void complete() {
        // The purge runs on the shared thread pool, keeping database work off the calling thread;
        // the jump below does not wait for it.
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                DatabaseManager.get(ProblemTemplateTable.class).deleteExpiredData();
            }
        });
        ZRouter.getInstance().build("com.brivitro.pdaunity.module.function.pub.problemscan.ProblemScanActivity").jump();
    }
}
