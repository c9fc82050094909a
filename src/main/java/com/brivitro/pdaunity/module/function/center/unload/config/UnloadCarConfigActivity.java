/*
 * Single-fragment host for the scan-item settings, opened from the unload scan menu, titled and
 * filled with UnloadCarConfigFragment.
 */
package com.brivitro.pdaunity.module.function.center.unload.config;

import com.brivitro.pdaunity.base.activity.OneFragmentActivity;
import com.brivitro.pdaunity.base.annotation.DoubleBack;
import com.brivitro.pdaunity.base.annotation.KeepScreenOn;
import com.brivitro.pdaunity.base.fragment.SupportFragment;
import com.brivitro.zrouter.annotations.Router;

@DoubleBack
@KeepScreenOn
@Router(
        group = "FunctionCenter",
        name = "UNLOAD_CAR_CONFIG",
        desc = "选择扫描项"
)
public class UnloadCarConfigActivity extends OneFragmentActivity {

    @Override
    protected void initView() {
        super.initView();
        setTitle("选择扫描项");
    }

    @Override
    public Class<? extends SupportFragment> setupFragment() {
        // The fragment's onConfirm routes onward and then finishes this activity.
        return UnloadCarConfigFragment.class;
    }
}
