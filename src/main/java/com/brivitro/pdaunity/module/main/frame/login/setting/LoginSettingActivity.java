/*
 * Login settings screen that the router registers under group Main as LOGIN_SETTING. The base
 * one-fragment activity hosts the fragment class returned by setupFragment, and initView sets the
 * title after the base setup.
 */
package com.brivitro.pdaunity.module.main.frame.login.setting;

import com.brivitro.pdaunity.base.activity.OneFragmentActivity;
import com.brivitro.pdaunity.base.fragment.SupportFragment;
import com.brivitro.zrouter.annotations.Router;

/**
 * <p>功能描述:  登录设置界面 </p>
 *
 */
@Router(
        group = "Main",
        name = "LOGIN_SETTING",
        desc = "登录设置"
)
public class LoginSettingActivity extends OneFragmentActivity {

    @Override
    protected void initView() {
        super.initView();

        setTitle("登录设置");
    }

    @Override
    public Class<? extends SupportFragment> setupFragment() {
        return LoginSettingFragment.class;
    }
}
