/*
 * Single-fragment activity that hosts the same-city pickup option screen. It sets the
 * select-scan-items title and delegates its content to AcceptSameCityConfigFragment, returned from
 * setupFragment.
 */
package com.brivitro.pdaunity.module.function.site.acceptsamecity.config;

import com.brivitro.pdaunity.base.activity.OneFragmentActivity;
import com.brivitro.pdaunity.base.annotation.DoubleBack;
import com.brivitro.pdaunity.base.annotation.KeepScreenOn;
import com.brivitro.pdaunity.base.fragment.SupportFragment;
import com.brivitro.zrouter.annotations.Router;

@Router(group = "FunctionSite",
        name = "ACCEPT_SAME_CITY_CONFIG",
        desc = "同城揽收-选择扫描项"
)
@DoubleBack
@KeepScreenOn
public class AcceptSameCityConfigActivity extends OneFragmentActivity {

    @Override
    protected void initView() {
        super.initView();
        setTitle("选择扫描项");
    }

    @Override
    public Class<? extends SupportFragment> setupFragment() {
        return AcceptSameCityConfigFragment.class;
    }
}
