/*
 * Scanning screen routed as DISPATCH_SCAN that shows DispatchScanFragment and builds its action
 * menu. The menu's first entry follows the RECEIVE_USER_CHECK switch. createActionItem adds the
 * 收件人配置 entry only when the switch is on, and updateItemList later inserts or removes that entry
 * at index 0 so the menu tracks switch changes. The other entries open routed configuration
 * screens or come from the shared scan menu.
 */
package com.brivitro.pdaunity.module.function.site.dispatch;

import android.view.View;

import com.brivitro.lib.aspectj.collection.aop.ViewClickAOP;
import com.brivitro.pdaunity.base.activity.titlebar.ActionItem;
import com.brivitro.pdaunity.base.annotation.DoubleBack;
import com.brivitro.pdaunity.base.annotation.KeepScreenOn;
import com.brivitro.pdaunity.component.enums.info.FunctionCheckSwitchType;
import com.brivitro.pdaunity.component.event.scan.FunctionCheckSwitchManager;
import com.brivitro.pdaunity.component.support.function.scan.FunctionScanActivity;
import com.brivitro.pdaunity.component.utils.TextUtils;
import com.brivitro.zrouter.ZRouter;
import com.brivitro.zrouter.annotations.Router;

import java.util.ArrayList;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

@DoubleBack
@KeepScreenOn
@Router(group = "FunctionSite", name = "DISPATCH_SCAN", desc = "派件扫描")
public class DispatchScanActivity extends FunctionScanActivity {

	@Override
	protected void initView() {
		super.initView();
		setTitle("派件扫描");
		
		// Runs after the title is set, so the first fragment is attached with the action menu
		// already enabled.
		switchScanFragment();
	}
	
	/**
	 * Public so it can be called again; each call enables the action menu, then replaces the shown
	 * fragment with one from newFragment.
	 */
	public void switchScanFragment() {
		setActionMenuEnable(true);
		replaceFragment(newFragment(DispatchScanFragment.class));
	}

	@Override
	protected List<ActionItem> createActionItem() {
		
		List<ActionItem> items = new ArrayList<ActionItem>();

		// The recipient entry is added first because updateItemList looks for it only at index 0.
		if (FunctionCheckSwitchManager.getInstance().check(FunctionCheckSwitchType.RECEIVE_USER_CHECK)){
			items.add(new ActionItem("收件人配置", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ZRouter.getInstance().build("com.brivitro.pdaunity.module.function.site.customerphone.CustomerPhoneActivity").jump();
				}
			}));
		}

		items.add(new ActionItem("选择扫描项", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			    ZRouter.getInstance()
						.build("com.brivitro.pdaunity.module.function.site.dispatch.config.DispatchConfigActivity")
						.jump();
			}
		}));

		items.add(new ActionItem("辅助功能", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ZRouter.getInstance().build("com.brivitro.pdaunity.module.function.site.dispatch.checkswitch.FunctionCheckSwitchActivity").jump();
			}
		}));

		// Shared scan entries go last, which keeps the recipient entry, when present, at index 0.
		items.addAll(createCommonScanMenu());
		
		return items;
	}

	@Override
	protected void updateItemList(List<ActionItem> items) {
		if (FunctionCheckSwitchManager.getInstance().check(FunctionCheckSwitchType.RECEIVE_USER_CHECK)){
			// Matching by title at index 0 keeps repeated calls from inserting the entry twice.
			if (!TextUtils.equals(items.get(0).title, "收件人配置")){
				items.add(0,  new ActionItem("收件人配置", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ZRouter.getInstance().build("com.brivitro.pdaunity.module.function.site.customerphone.CustomerPhoneActivity").jump();
					}
				}));
			}
		}else {
			// Only a leading recipient entry is removed, so the other entries stay as they are
			// when the switch is off.
			if (TextUtils.equals(items.get(0).title, "收件人配置")){
				items.remove(0);
			}
		}
	}

}
