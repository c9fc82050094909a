/*
 * Opens the settings "about" screen as a single-fragment activity: the base activity hosts the
 * fragment class returned by setupFragment, and initView then sets the title.
 */
package com.brivitro.pdaunity.module.setting.about;

import com.brivitro.pdaunity.base.activity.OneFragmentActivity;
import com.brivitro.pdaunity.base.fragment.SupportFragment;
import com.brivitro.zrouter.annotations.Router;

/**
 * 关于页面
 *
 */
@Router(desc = "关于巴枪", group = "Setting", name = "ABOUT")
public class AboutActivity extends OneFragmentActivity {

    @Override
    public Class<? extends SupportFragment> setupFragment() {
        return AboutFragment.class;
    }

    @Override
    protected void initView() {
        super.initView();
        setTitle("关于巴枪");
    }

}
