/*
 * Base-info update screen for the turn-order scan flow. It gives the parent activity a list of
 * updater classes through getUpdateList, and a destination to open through complete. Here the list
 * holds a single updater, the transit company info.
 */
package com.brivitro.pdaunity.module.function.pub.turnorder.baseinfo;

import com.brivitro.pdaunity.base.annotation.DoubleBack;
import com.brivitro.pdaunity.base.annotation.KeepScreenOn;
import com.brivitro.pdaunity.component.event.baseinfo.core.BaseInfoUpdate;
import com.brivitro.pdaunity.component.event.baseinfo.update.TransitCompanyInfoUpdate;
import com.brivitro.pdaunity.component.support.baseinfo.SimpleUpdateBaseInfoActivity;
import com.brivitro.zrouter.ZRouter;
import com.brivitro.zrouter.annotations.Router;

import java.util.ArrayList;
import java.util.List;

@Router(group = "FunctionPub",
        name = "TURN_ORDER_BASE_INFO_UPDATE",
        desc = "基础资料更新"
)
@DoubleBack
@KeepScreenOn
public class TurnOrderBaseInfoUpdateActivity extends SimpleUpdateBaseInfoActivity {

    @Override
    protected List<Class<? extends BaseInfoUpdate>> getUpdateList() {
        // A new list is built on each call, so the parent can hold or change it without affecting
        // later calls.
        List<Class<? extends BaseInfoUpdate>> list = new ArrayList<>();

        list.add(TransitCompanyInfoUpdate.class);

        return list;
    }

    @Override
    protected void complete() {
        // The route target is a string, so renaming or moving the scan activity breaks this jump
        // without a compile error.
        ZRouter.getInstance().build("com.brivitro.pdaunity.module.function.pub.turnorder.TurnOrderScanActivity").jump();
    }
}
