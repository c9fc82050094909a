/*
 * Hosts the site change request form and puts a submit button in the title bar that forwards each
 * click to the fragment's onConfirm.
 */
package com.brivitro.pdaunity.module.setting.sitechange;

import android.view.View;

import com.brivitro.pdaunity.base.activity.OneFragmentActivity;
import com.brivitro.pdaunity.base.fragment.SupportFragment;
import com.brivitro.zrouter.annotations.Router;

/**
 * Description：网点变更申请
 */
@Router(name = "SITE_CHANGE_APPLY", group = "Setting", desc = "网点变更申请")
public class SiteChangeApplyActivity extends OneFragmentActivity {

	private SiteChangeApplyFragment mFragment;

	@Override
	public Class<? extends SupportFragment> setupFragment() {
		return SiteChangeApplyFragment.class;
	}

	/**
	 * Description：设置标题和提交按钮的监听
	 */
	@Override
	protected void initView() {
		super.initView();

		setTitle("网点变更申请");

		// The cast is valid because setupFragment names SiteChangeApplyFragment; changing one
		// without the other would throw ClassCastException here.
		mFragment = (SiteChangeApplyFragment) getFragment();
		getTitleBar().setConfirm("提交", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mFragment.onConfirm();
			}
		});
	}
}
