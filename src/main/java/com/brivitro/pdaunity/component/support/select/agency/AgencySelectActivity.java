/*
 * Routed activity that keeps the screen on and shows AgencySelectFragment as its only content for
 * choosing an agency. It returns no title bar, since the fragment layout has its own back button.
 */
package com.brivitro.pdaunity.component.support.select.agency;

import com.brivitro.pdaunity.base.activity.OneFragmentActivity;
import com.brivitro.pdaunity.base.activity.titlebar.TitleBar;
import com.brivitro.pdaunity.base.annotation.KeepScreenOn;
import com.brivitro.pdaunity.base.fragment.SupportFragment;
import com.brivitro.zrouter.annotations.Router;

@KeepScreenOn
@Router(group = "Support", desc = "派件代理点选择", name = "SELECT_AGENCY")
public class AgencySelectActivity extends OneFragmentActivity {

    @Override
    public Class<? extends SupportFragment> setupFragment() {
        return AgencySelectFragment.class;
    }

    @Override
    public TitleBar getTitleBar() {
        return null;
    }
}
