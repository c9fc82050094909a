/*
 * Single-fragment screen, reached by the router name UNLOAD_CAR_CONFIG, that hosts
 * UnloadCarConfigFragment and sets its title to the scan-item selection label once the base view
 * setup has run.
 */
package com.brivitro.pdaunity.module.function.site.unload.config;

import com.brivitro.pdaunity.base.activity.OneFragmentActivity;
import com.brivitro.pdaunity.base.annotation.DoubleBack;
import com.brivitro.pdaunity.base.annotation.KeepScreenOn;
import com.brivitro.pdaunity.base.fragment.SupportFragment;
import com.brivitro.zrouter.annotations.Router;

@DoubleBack
@KeepScreenOn
@Router(name = "UNLOAD_CAR_CONFIG", group = "FunctionSite", desc = "选择扫描项")
public class UnloadCarConfigActivity extends OneFragmentActivity {

    @Override
    protected void initView() {
        super.initView();
        setTitle("选择扫描项");
    }

    @Override
    public Class<? extends SupportFragment> setupFragment() {
        return UnloadCarConfigFragment.class;
    }
}
