/*
 * Registered with the router under a debug-tools name, this activity hosts the push message
 * monitor. It hands the single-fragment base activity the list fragment class and sets the screen
 * title after the base view setup.
 */
package com.brivitro.pdaunity.module.setting.devtools.jpush;

import com.brivitro.pdaunity.base.activity.OneFragmentActivity;
import com.brivitro.pdaunity.base.fragment.SupportFragment;
import com.brivitro.zrouter.annotations.Router;

/**
 * Description：极光推送监控
 */
@Router(name = "DEV_TOOLS_JPUSH_MESSAGE_DEBUG", group = "Setting", desc = "JPush极光推送监控")
public class JPushMessageDebugActivity extends OneFragmentActivity {

	@Override
	public Class<? extends SupportFragment> setupFragment() {
		return JPushMessageDebugFragment.class;
	}

	@Override
	protected void initView() {
		super.initView();

		setTitle("JPush极光推送监控");

	}
}
