/*
 * Routed screen in the Setting group that shows the recorded activity load timings by hosting
 * ActivityLoadTimeFragment as its single fragment and setting the page title.
 */
package com.brivitro.pdaunity.module.setting.devtools.activityloadtime;

import com.brivitro.pdaunity.base.activity.OneFragmentActivity;
import com.brivitro.pdaunity.base.fragment.SupportFragment;
import com.brivitro.zrouter.annotations.Router;

@Router(group = "Setting",
        name = "DEV_TOOLS_ACTIVITY_LOAD_TIME",
        desc = "Activity加载时间监控")
public class ActivityLoadTimeActivity extends OneFragmentActivity {

    @Override
    public Class<? extends SupportFragment> setupFragment() {
        // The base activity builds its only content from this class.
        return ActivityLoadTimeFragment.class;
    }

    @Override
    protected void initView() {
        super.initView();
        setTitle("Activity加载时间监控");
    }
}
