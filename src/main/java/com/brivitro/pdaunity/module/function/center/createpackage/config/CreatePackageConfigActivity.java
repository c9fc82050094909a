/*
 * Registered as CREATE_PACKAGE_CONFIG, this activity hosts the create-package scan-item config
 * fragment. It carries the same double-back and keep-screen-on annotations as the base-info update
 * screen.
 */
package com.brivitro.pdaunity.module.function.center.createpackage.config;

import com.brivitro.pdaunity.base.activity.OneFragmentActivity;
import com.brivitro.pdaunity.base.annotation.DoubleBack;
import com.brivitro.pdaunity.base.annotation.KeepScreenOn;
import com.brivitro.pdaunity.base.fragment.SupportFragment;
import com.brivitro.zrouter.annotations.Router;

@Router(group = "FunctionCenter", name = "CREATE_PACKAGE_CONFIG", desc = "选择扫描项")
@DoubleBack
@KeepScreenOn
public class CreatePackageConfigActivity extends OneFragmentActivity {

    @Override
    public Class<? extends SupportFragment> setupFragment() {
        return CreatePackageConfigFragment.class;
    }

}
