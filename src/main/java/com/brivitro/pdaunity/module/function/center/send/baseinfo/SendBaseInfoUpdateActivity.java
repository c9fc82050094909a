/*
 * Base-info update screen for send scanning: it gives the shared update flow a single update type,
 * positions, and once that flow reports completion it moves on to the send scan screen.
 */
package com.brivitro.pdaunity.module.function.center.send.baseinfo;

import com.brivitro.pdaunity.base.annotation.DoubleBack;
import com.brivitro.pdaunity.base.annotation.KeepScreenOn;
import com.brivitro.pdaunity.component.event.baseinfo.core.BaseInfoUpdate;
import com.brivitro.pdaunity.component.event.baseinfo.update.PositionInfoUpdate;
import com.brivitro.pdaunity.component.support.baseinfo.SimpleUpdateBaseInfoActivity;
import com.brivitro.zrouter.ZRouter;
import com.brivitro.zrouter.annotations.Router;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 基础资料更新
 * <p>
 */

@DoubleBack
@KeepScreenOn
@Router(name = "SEND_BASE_INFO_UPDATE", group = "FunctionCenter", desc = "基础资料更新")
public class SendBaseInfoUpdateActivity extends SimpleUpdateBaseInfoActivity {

    @Override
    protected List<Class<? extends BaseInfoUpdate>> getUpdateList() {
        List<Class<? extends BaseInfoUpdate>> types = new ArrayList<>();
        // Position info is the only entry in the list, so no other base data is refreshed from
        // this screen.
        types.add(PositionInfoUpdate.class);
        return types;
    }

    @Override
    protected void complete() {
        // Routes by a full class-name string, which must keep matching the scan activity's package
        // and class name.
        ZRouter.getInstance().build("com.brivitro.pdaunity.module.function.center.send.scan.SendScanActivity").jump();
    }
}
