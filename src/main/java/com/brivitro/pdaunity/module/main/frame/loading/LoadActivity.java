/*
 * Supplies two hooks for SimpleUpdateBaseInfoActivity on the screen registered under the router
 * name LOAD. getUpdateList gives the base-information update classes for the base class to work
 * through. complete is the override that opens the home screen afterwards. No state is kept here;
 * the base class owns running the updates and deciding when complete is reached.
 */
package com.brivitro.pdaunity.module.main.frame.loading;

import com.brivitro.pdaunity.base.annotation.KeepScreenOn;
import com.brivitro.pdaunity.component.event.baseinfo.core.BaseInfoUpdate;
import com.brivitro.pdaunity.component.event.baseinfo.update.AddedServiceInfoUpdate;
import com.brivitro.pdaunity.component.event.baseinfo.update.AirSiteInfoUpdate;
import com.brivitro.pdaunity.component.event.baseinfo.update.AreaCodeInfoUpdate;
import com.brivitro.pdaunity.component.event.baseinfo.update.ClassesGoodsInfoUpdate;
import com.brivitro.pdaunity.component.event.baseinfo.update.CustomerInfoUpdate;
import com.brivitro.pdaunity.component.event.baseinfo.update.ExceptionCommonUpdate;
import com.brivitro.pdaunity.component.event.baseinfo.update.ExceptionInfoUpdate;
import com.brivitro.pdaunity.component.event.baseinfo.update.ForwarderInfoUpdate;
import com.brivitro.pdaunity.component.event.baseinfo.update.IncrementLabelInfoUpdate;
import com.brivitro.pdaunity.component.event.baseinfo.update.JitxBillUpdate;
import com.brivitro.pdaunity.component.event.baseinfo.update.MarkInfoUpdate;
import com.brivitro.pdaunity.component.event.baseinfo.update.NewUserInfoUpdate;
import com.brivitro.pdaunity.component.event.baseinfo.update.NoPointInfoUpdate;
import com.brivitro.pdaunity.component.event.baseinfo.update.PositionInfoUpdate;
import com.brivitro.pdaunity.component.event.baseinfo.update.PostInfoUpdate;
import com.brivitro.pdaunity.component.event.baseinfo.update.RemindPointInfoUpdate;
import com.brivitro.pdaunity.component.event.baseinfo.update.ReturnObjectInfoUpdate;
import com.brivitro.pdaunity.component.event.baseinfo.update.SiteInfoUpdate;
import com.brivitro.pdaunity.component.event.baseinfo.update.SortingInfoUpdate;
import com.brivitro.pdaunity.component.event.baseinfo.update.ThreeCodeInfoUpdate;
import com.brivitro.pdaunity.component.event.baseinfo.update.TrailerInfoUpdate;
import com.brivitro.pdaunity.component.event.baseinfo.update.TransitCompanyInfoUpdate;
import com.brivitro.pdaunity.component.event.baseinfo.update.TruckInfoUpdate;
import com.brivitro.pdaunity.component.support.baseinfo.SimpleUpdateBaseInfoActivity;
import com.brivitro.zrouter.ZRouter;
import com.brivitro.zrouter.annotations.Router;

import java.util.ArrayList;
import java.util.List;

/**
 * 加载页：登录后更新全部基础资料，完成后进入主界面
 */
@Router(
        name = "LOAD",
        group = "Main",
        desc = "加载页"
)
@KeepScreenOn
public class LoadActivity extends SimpleUpdateBaseInfoActivity {

    /**
     * A new list of 23 update classes is built on each call. The existing comment ties their order
     * to BaseInfoType, so a new update class belongs at its matching position and should not
     * simply be appended.
     */
    @Override
    protected List<Class<? extends BaseInfoUpdate>> getUpdateList() {
        // 顺序同 BaseInfoType
        List<Class<? extends BaseInfoUpdate>> list = new ArrayList<>();
        list.add(ClassesGoodsInfoUpdate.class);
        list.add(SiteInfoUpdate.class);
        list.add(SortingInfoUpdate.class);
        list.add(AirSiteInfoUpdate.class);
        list.add(AddedServiceInfoUpdate.class);
        list.add(CustomerInfoUpdate.class);
        list.add(TransitCompanyInfoUpdate.class);
        list.add(ThreeCodeInfoUpdate.class);
        list.add(TruckInfoUpdate.class);
        list.add(NewUserInfoUpdate.class);
        list.add(ExceptionInfoUpdate.class);
        list.add(TrailerInfoUpdate.class);
        list.add(MarkInfoUpdate.class);
        list.add(ForwarderInfoUpdate.class);
        list.add(JitxBillUpdate.class);
        list.add(AreaCodeInfoUpdate.class);
        list.add(NoPointInfoUpdate.class);
        list.add(PostInfoUpdate.class);
        list.add(PositionInfoUpdate.class);
        list.add(RemindPointInfoUpdate.class);
        list.add(IncrementLabelInfoUpdate.class);
        list.add(ReturnObjectInfoUpdate.class);
        // The last entry of the 23; removing a line here drops that update from the run without
        // any other error.
        list.add(ExceptionCommonUpdate.class);
        return list;
    }

    @Override
    protected void complete() {
        // The home screen is named by its full class name in a string, so renaming or moving that
        // class breaks this jump without a compile error.
        ZRouter.getInstance()
                .build("com.brivitro.pdaunity.module.main.frame.home.HomeActivity")
                .jump();
    }
}
