/*
 * Routed base-info update screen for arrive-send. It asks the base SimpleUpdateBaseInfoActivity to
 * update only position info, then on completion jumps to the scan activity by its full class name
 * through ZRouter.
 */
package com.brivitro.pdaunity.module.function.center.arrivesend.baseinfo;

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
 * 到发基础资料更新
 */
@DoubleBack
@KeepScreenOn
@Router(
        group = "FunctionCenter",
        name = "ARRIVE_SEND_BASE_INFO_UPDATE",
        desc = "基础资料更新"
)
public class ArriveSendBaseInfoUpdateActivity extends SimpleUpdateBaseInfoActivity {

    /**
     * Only PositionInfoUpdate is requested; other base-info kinds are not refreshed here.
     */
    @Override
    protected List<Class<? extends BaseInfoUpdate>> getUpdateList() {
        //需要更新的基础资料
        List<Class<? extends BaseInfoUpdate>> updateList = new ArrayList<>();
        updateList.add(PositionInfoUpdate.class);
        return updateList;
    }

    /**
     * The route is built from a class-name string, so renaming or moving that activity requires
     * changing this string.
     */
    @Override
    protected void complete() {

        //更新完成之后跳转到扫描页面
        ZRouter.getInstance().build("com.brivitro.pdaunity.module.function.center.arrivesend.scan.ArriveSendScanActivity").jump();
    }
}
