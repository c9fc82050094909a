/*
 * Asks for a base-info update limited to position info, then opens the branch send-car screen once
 * the update completes.
 */
package com.brivitro.pdaunity.module.function.center.branchsendcar.baseinfo;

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
 * 中心局支线发车 - 基础资料更新界面
 * <p>
 * 更新位置信息后进入支线发车界面
 */
@DoubleBack
@KeepScreenOn
@Router(group = "FunctionCenter", name = "BRANCH_SEND_CAR_BASE_INFO_UPDATE", desc = "基础资料更新")
public class BranchSendCarBaseInfoUpdateActivity extends SimpleUpdateBaseInfoActivity {

    @Override
    protected List<Class<? extends BaseInfoUpdate>> getUpdateList() {
        // A fresh list is built on each call. Its single entry, PositionInfoUpdate, is the only
        // update class handed to the base activity, so other base info is not refreshed here.
        List<Class<? extends BaseInfoUpdate>> updateList = new ArrayList<>();
        updateList.add(PositionInfoUpdate.class);
        return updateList;
    }

    @Override
    protected void complete() {
        // The route target is a fully qualified class-name string, so renaming or moving that
        // activity breaks this jump without any compile error.
        ZRouter.getInstance().build("com.brivitro.pdaunity.module.function.center.branchsendcar.BranchSendCarActivity").jump();
    }
}
