/*
 * Entry screen for post clock-in that hosts `PositionInfoFragment` as its single fragment. It
 * keeps the screen on and is registered with the router under group "FunctionCenter".
 */
package com.brivitro.pdaunity.module.function.center.clockin.positioninfo;

import com.brivitro.pdaunity.base.activity.OneFragmentActivity;
import com.brivitro.pdaunity.base.annotation.DoubleBack;
import com.brivitro.pdaunity.base.annotation.KeepScreenOn;
import com.brivitro.pdaunity.base.fragment.SupportFragment;
import com.brivitro.pdaunity.component.umeng.UMeng;
import com.brivitro.zrouter.annotations.Router;

import java.util.Locale;

/**
 * <p>
 * 岗位打卡入口页面
 * </p>
 */
@KeepScreenOn
@DoubleBack
@Router(group = "FunctionCenter", name = "POSITION_INFO_ACTIVITY", desc = "岗位打卡")
public class PositionInfoActivity extends OneFragmentActivity {

    @Override
    protected void initView() {
        super.initView();
        setTitle("岗位打卡");
        // Analytics count recorded each time the screen initialises.
        UMeng.event("PDA","Function_Count",String.format(Locale.CHINESE,"%s", "中心版考勤打卡"));
    }


    @Override
    public Class<? extends SupportFragment> setupFragment() {
        return PositionInfoFragment.class;
    }
}
