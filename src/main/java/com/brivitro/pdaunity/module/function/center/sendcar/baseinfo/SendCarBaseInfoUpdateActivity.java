/*
 * Base-info update screen for send-car. It refreshes only position data and, once the update
 * completes, opens the send-car scan screen.
 */
package com.brivitro.pdaunity.module.function.center.sendcar.baseinfo;

import com.brivitro.pdaunity.base.annotation.DoubleBack;
import com.brivitro.pdaunity.base.annotation.KeepScreenOn;
import com.brivitro.pdaunity.component.event.baseinfo.core.BaseInfoUpdate;
import com.brivitro.pdaunity.component.event.baseinfo.update.PositionInfoUpdate;
import com.brivitro.pdaunity.component.support.baseinfo.SimpleUpdateBaseInfoActivity;
import com.brivitro.zrouter.ZRouter;
import com.brivitro.zrouter.annotations.Router;

import java.util.ArrayList;
import java.util.List;

@KeepScreenOn
@DoubleBack
@Router(group = "FunctionCenter", name = "SEND_CAR_BASE_INFO_UPDATE_NEW", desc = "基础资料更新")
public class SendCarBaseInfoUpdateActivity extends SimpleUpdateBaseInfoActivity {

    /**
     * Returns a list with a single entry, so PositionInfoUpdate is the only update type this
     * screen runs.
     */
    @Override
    protected List<Class<? extends BaseInfoUpdate>> getUpdateList() {
        List<Class<? extends BaseInfoUpdate>> list = new ArrayList<>();
        list.add(PositionInfoUpdate.class);
        return list;
    }

    /**
     * Navigates using a class-name string, so the compiler will not catch it if SendCarActivity is
     * moved or renamed.
     */
    @Override
    protected void complete() {
        ZRouter.getInstance().build("com.brivitro.pdaunity.module.function.center.sendcar.SendCarActivity").jump();
    }


}
