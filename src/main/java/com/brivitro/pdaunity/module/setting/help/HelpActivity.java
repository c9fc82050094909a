/*
 * Hosts HelpFragment as the only fragment of a routed help-and-feedback screen, registered by name
 * in the Setting group, and sets the matching title.
 */
package com.brivitro.pdaunity.module.setting.help;

import com.brivitro.pdaunity.base.activity.OneFragmentActivity;
import com.brivitro.pdaunity.base.fragment.SupportFragment;
import com.brivitro.zrouter.annotations.Router;

@Router(name = "HELP",group = "Setting", desc = "帮助与反馈")
public class HelpActivity extends OneFragmentActivity{
    @Override
    public Class<? extends SupportFragment> setupFragment() {
        return HelpFragment.class;
    }

    @Override
    protected void initView() {
        super.initView();
        setTitle("帮助与反馈");
    }
}
