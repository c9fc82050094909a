/*
 * Hosts FunctionCheckSwitchFragment in the single-fragment base activity under the
 * auxiliary-functions title, and is opened from the auto-sort scan screen's action menu.
 */
package com.brivitro.pdaunity.module.function.center.autosort.checkswitch;

import com.brivitro.pdaunity.base.activity.OneFragmentActivity;
import com.brivitro.pdaunity.base.fragment.SupportFragment;
import com.brivitro.zrouter.annotations.Router;

/**
 * @desc 中心自动分拣功能校验开关
 */
@Router(
        name = "AUTO_SORT_SCAN_CHECK_SWITCH",
        desc = "中心自动分拣功能校验开关",
        group = "FunctionCenter"
)
public class FunctionCheckSwitchActivity extends OneFragmentActivity {

    @Override
    protected void initView() {
        super.initView();
        setTitle("辅助功能");
    }

    @Override
    public Class<? extends SupportFragment> setupFragment() {
        // The fragment is returned as a class, not an instance.
        return FunctionCheckSwitchFragment.class;
    }

}
