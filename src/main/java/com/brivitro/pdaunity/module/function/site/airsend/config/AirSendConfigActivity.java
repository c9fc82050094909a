/*
 * Host screen titled "选择扫描项" that shows a single AirSendConfigFragment, where the user picks the
 * fields for the air-send scan.
 */
package com.brivitro.pdaunity.module.function.site.airsend.config;

import com.brivitro.pdaunity.base.activity.OneFragmentActivity;
import com.brivitro.pdaunity.base.annotation.DoubleBack;
import com.brivitro.pdaunity.base.annotation.KeepScreenOn;
import com.brivitro.pdaunity.base.fragment.SupportFragment;
import com.brivitro.zrouter.annotations.Router;

@DoubleBack
@KeepScreenOn
@Router(group = "FunctionSite",
        desc = "选择扫描项",
        name = "AIR_SEND_CONFIG")
public class AirSendConfigActivity extends OneFragmentActivity {

    @Override
    protected void initView() {
        super.initView();
        setTitle("选择扫描项");
    }

    /**
     * OneFragmentActivity creates this class as the screen's only content.
     */
    @Override
    public Class<? extends SupportFragment> setupFragment() {
        return AirSendConfigFragment.class;
    }

}
