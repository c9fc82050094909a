/*
 * Single-fragment activity for choosing which scan items branch send-car shows. It keeps the
 * screen on and carries the double-back annotation.
 */
package com.brivitro.pdaunity.module.function.center.branchsendcar.config;

import com.brivitro.pdaunity.base.activity.OneFragmentActivity;
import com.brivitro.pdaunity.base.annotation.DoubleBack;
import com.brivitro.pdaunity.base.annotation.KeepScreenOn;
import com.brivitro.pdaunity.base.fragment.SupportFragment;
import com.brivitro.zrouter.annotations.Router;

/**
 * 中心局支线发车 - 配置选项界面
 */
@DoubleBack
@KeepScreenOn
@Router(group = "FunctionCenter", name = "BRANCH_SEND_CAR_CONFIG", desc = "选择扫描项")
public class BranchSendCarConfigActivity extends OneFragmentActivity {

    @Override
    protected void initView() {
        super.initView();
        setTitle("选择扫描项");
    }

    @Override
    public Class<? extends SupportFragment> setupFragment() {
        // The returned class decides which fragment this activity shows.
        return BranchSendCarConfigFragment.class;
    }
}
