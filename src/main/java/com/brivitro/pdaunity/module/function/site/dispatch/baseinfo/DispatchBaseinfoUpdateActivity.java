/*
 * Dispatch base-info update screen whose update list is empty; complete routes to
 * DispatchScanActivity.
 */
package com.brivitro.pdaunity.module.function.site.dispatch.baseinfo;

import com.brivitro.pdaunity.base.annotation.DoubleBack;
import com.brivitro.pdaunity.base.annotation.KeepScreenOn;
import com.brivitro.pdaunity.component.event.baseinfo.core.BaseInfoUpdate;
import com.brivitro.pdaunity.component.support.baseinfo.SimpleUpdateBaseInfoActivity;
import com.brivitro.zrouter.ZRouter;
import com.brivitro.zrouter.annotations.Router;

import java.util.ArrayList;
import java.util.List;

@DoubleBack
@KeepScreenOn
@Router(group = "FunctionSite", name = "DISPATCH_BASE_INFO_UPDATE", desc = "派件基础资料更新")
public class DispatchBaseinfoUpdateActivity extends SimpleUpdateBaseInfoActivity {

    @Override
    protected List<Class<? extends BaseInfoUpdate>> getUpdateList() {
        // A new list is built on each call.
        List<Class<? extends BaseInfoUpdate>> update = new ArrayList<>();

		return update;
	}

	@Override
	protected void complete() {
		// The route is a fully qualified class-name string, so moving or renaming
		// DispatchScanActivity breaks this jump without a compile error.
		ZRouter.getInstance()
				.build("com.brivitro.pdaunity.module.function.site.dispatch.DispatchScanActivity")
				.jump();
	}
}
