/*
 * Routable screen, marked with the double-back and keep-screen-on annotations, that hosts the
 * arrive scan's item-selection fragment and sets its title.
 */
package com.brivitro.pdaunity.module.function.site.arrive.config;

import com.brivitro.pdaunity.base.activity.OneFragmentActivity;
import com.brivitro.pdaunity.base.annotation.DoubleBack;
import com.brivitro.pdaunity.base.annotation.KeepScreenOn;
import com.brivitro.pdaunity.base.fragment.SupportFragment;
import com.brivitro.zrouter.annotations.Router;

@DoubleBack
@KeepScreenOn
@Router(group = "FunctionSite", name = "ARRIVE_SCAN_CONFIG", desc = "选择扫描项")
public class ArriveConfigActivity extends OneFragmentActivity {
    @Override
    protected void initView() {
        super.initView();
        setTitle("选择扫描项");
    }

    @Override
    public Class<? extends SupportFragment> setupFragment() {
        // On confirm, the config fragment decides whether to only close this screen or to open the
        // arrive scan first.
        return ArriveConfigFragment.class;
    }
}
