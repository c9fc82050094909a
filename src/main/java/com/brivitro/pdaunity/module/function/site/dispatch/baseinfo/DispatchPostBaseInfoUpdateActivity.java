/*
 * Agency-post base-info update screen. getUpdateList names the BaseInfoUpdate classes in order:
 * PostInfoUpdate first, then ThreeCodeInfoUpdate when the stored flag asks for it. complete routes
 * back to the dispatch scan screen.
 */
package com.brivitro.pdaunity.module.function.site.dispatch.baseinfo;

import com.brivitro.pdaunity.base.annotation.DoubleBack;
import com.brivitro.pdaunity.base.annotation.KeepScreenOn;
import com.brivitro.pdaunity.component.event.baseinfo.core.BaseInfoUpdate;
import com.brivitro.pdaunity.component.event.baseinfo.update.PostInfoUpdate;
import com.brivitro.pdaunity.component.event.baseinfo.update.ThreeCodeInfoUpdate;
import com.brivitro.pdaunity.component.sp.model.BaseInfoConfig;
import com.brivitro.pdaunity.component.support.baseinfo.SimpleUpdateBaseInfoActivity;
import com.brivitro.tinyset.TinySet;
import com.brivitro.zrouter.ZRouter;
import com.brivitro.zrouter.annotations.Router;

import java.util.ArrayList;
import java.util.List;

@DoubleBack
@KeepScreenOn
@Router(group = "FunctionSite", name = "DISPATCH_POST_BASE_INFO_UPDATE", desc = "代理点驿站基础资料更新")
public class DispatchPostBaseInfoUpdateActivity extends SimpleUpdateBaseInfoActivity {

    @Override
    protected List<Class<? extends BaseInfoUpdate>> getUpdateList() {
		List<Class<? extends BaseInfoUpdate>> update = new ArrayList<>();
		update.add(PostInfoUpdate.class);

		// The BaseInfoConfig flag is read on each call. Example: false gives [PostInfoUpdate],
		// true gives [PostInfoUpdate, ThreeCodeInfoUpdate].
		if (TinySet.get(BaseInfoConfig.class).updateThreeCodeInfo){
			update.add(ThreeCodeInfoUpdate.class);
		}

		return update;
	}

	@Override
	protected void complete() {
		// The target is a class-name string, so the compiler does not check it.
		ZRouter.getInstance()
				.build("com.brivitro.pdaunity.module.function.site.dispatch.DispatchScanActivity")
				.jump();
	}
}
