/*
 * Registers a routed screen in the FunctionSite group, named DISPATCH_CONFIG, where the dispatch
 * scan options are chosen. The screen hosts a single fragment and sets the title shown above it.
 */
package com.brivitro.pdaunity.module.function.site.dispatch.config;

import com.brivitro.pdaunity.base.activity.OneFragmentActivity;
import com.brivitro.pdaunity.base.annotation.DoubleBack;
import com.brivitro.pdaunity.base.annotation.KeepScreenOn;
import com.brivitro.pdaunity.base.fragment.SupportFragment;
import com.brivitro.zrouter.annotations.Router;

@DoubleBack
@KeepScreenOn
@Router(
        group = "FunctionSite",
        name = "DISPATCH_CONFIG",
        desc = "网点派件选择扫描项"
)
public class DispatchConfigActivity extends OneFragmentActivity {

    @Override
    protected void initView() {
        super.initView();
        setTitle("选择扫描项");
    }

    @Override
    public Class<? extends SupportFragment> setupFragment() {
        // The host builds this fragment from the returned class. After saving, the fragment either
        // routes onward or closes this screen.
        return DispatchConfigFragment.class;
    }
}
