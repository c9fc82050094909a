/*
 * Base-info update screen for send-car. It gives SimpleUpdateBaseInfoActivity a list holding only
 * PositionInfoUpdate, and when complete() is called it routes on to the send-car scan screen.
 */
package com.brivitro.pdaunity.module.function.pub.sendcar.baseinfo;

import com.brivitro.pdaunity.base.annotation.DoubleBack;
import com.brivitro.pdaunity.base.annotation.KeepScreenOn;
import com.brivitro.pdaunity.component.event.baseinfo.core.BaseInfoUpdate;
import com.brivitro.pdaunity.component.event.baseinfo.update.PositionInfoUpdate;
import com.brivitro.pdaunity.component.support.baseinfo.SimpleUpdateBaseInfoActivity;
import com.brivitro.zrouter.ZRouter;
import com.brivitro.zrouter.annotations.Router;

import java.util.ArrayList;
import java.util.List;

@DoubleBack
@KeepScreenOn
@Router(group = "FunctionPub", name = "SEND_CAR_BASE_INFO_UPDATE", desc = "基础资料更新")
public class SendCarBaseInfoUpdateActivity extends SimpleUpdateBaseInfoActivity {
    @Override
    protected List<Class<? extends BaseInfoUpdate>> getUpdateList() {
        List<Class<? extends BaseInfoUpdate>> updateList = new ArrayList<>();
        updateList.add(PositionInfoUpdate.class);
        return updateList;
    }

    @Override
    protected void complete() {
        // Routes by the full class name string of SendCarScanActivity, not by its @Router name, so
        // moving or renaming that class means editing this literal.
        ZRouter.getInstance().build("com.brivitro.pdaunity.module.function.pub.sendcar.SendCarScanActivity").jump();
    }
}
