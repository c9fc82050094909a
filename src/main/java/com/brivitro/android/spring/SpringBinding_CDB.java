/*
 * Registers the pdaunity component's database table implementation classes by appending their
 * class literals to a list the caller supplies. It is one of three ISpringGroup groups here that
 * fill the same kind of list. It creates no instances and validates nothing, so whatever reads the
 * list decides how and when each class is used. Because it only appends, calling load twice on the
 * same list adds every class twice, and a null list throws NullPointerException at the first add.
 */
package com.brivitro.android.spring;

import com.brivitro.pdaunity.component.db.manager.akeyaccept.AkeyAcceptCacheTableImpl;
import com.brivitro.pdaunity.component.db.manager.arrivedelivery.CarArriveDeliveryTableImpl;
import com.brivitro.pdaunity.component.db.manager.baseinfo.addedservice.AddedServiceInfoTableImpl;
import com.brivitro.pdaunity.component.db.manager.baseinfo.airsiteinfo.AirSiteInfoTableImpl;
import com.brivitro.pdaunity.component.db.manager.baseinfo.areacode.AreaCodeTableImpl;
import com.brivitro.pdaunity.component.db.manager.baseinfo.classedinfo.ClassesInfoTableImpl;
import com.brivitro.pdaunity.component.db.manager.baseinfo.customerinfo.CustomerInfoTableImpl;
import com.brivitro.pdaunity.component.db.manager.baseinfo.exceptioncommon.ExceptionCommonTableImpl;
import com.brivitro.pdaunity.component.db.manager.baseinfo.exceptioninfo.ExceptionInfoTableImpl;
import com.brivitro.pdaunity.component.db.manager.baseinfo.forwarder.ForwarderInfoTableImpl;
import com.brivitro.pdaunity.component.db.manager.baseinfo.goodsinfo.GoodsInfoTableImpl;
import com.brivitro.pdaunity.component.db.manager.baseinfo.jitxbill.JitxBillInfoTableImpl;
import com.brivitro.pdaunity.component.db.manager.baseinfo.markinfo.MarkInfoTableImpl;
import com.brivitro.pdaunity.component.db.manager.baseinfo.newuserinfo.NewUserInfoTableImpl;
import com.brivitro.pdaunity.component.db.manager.baseinfo.nopointinfo.NoPointInfoTableImpl;
import com.brivitro.pdaunity.component.db.manager.baseinfo.positioninfo.PositionInfoTableImpl;
import com.brivitro.pdaunity.component.db.manager.baseinfo.postinfo.PostInfoTableImpl;
import com.brivitro.pdaunity.component.db.manager.baseinfo.returnobject.ReturnObjectInfoTableImpl;
import com.brivitro.pdaunity.component.db.manager.baseinfo.siteinfo.SiteInfoTableImpl;
import com.brivitro.pdaunity.component.db.manager.baseinfo.sortinginfo.SortingInfoTableImpl;
import com.brivitro.pdaunity.component.db.manager.baseinfo.threecode.ThreeCodeInfoTableImpl;
import com.brivitro.pdaunity.component.db.manager.baseinfo.trailerinfo.TrailerInfoTableImpl;
import com.brivitro.pdaunity.component.db.manager.baseinfo.transitcompany.TransitCompanyTableImpl;
import com.brivitro.pdaunity.component.db.manager.baseinfo.truckinfo.TruckInfoTableImpl;
import com.brivitro.pdaunity.component.db.manager.baseinfo.userinfo.UserInfoTableImpl;
import com.brivitro.pdaunity.component.db.manager.detainregister.DetainRegisterTableImpl;
import com.brivitro.pdaunity.component.db.manager.expressreceipt.ExpressReceiptTableImpl;
import com.brivitro.pdaunity.component.db.manager.jobbind.JobBindInfoTableImpl;
import com.brivitro.pdaunity.component.db.manager.misdeed.YellowBillTableImpl;
import com.brivitro.pdaunity.component.db.manager.notify.NotifyMessageTableImpl;
import com.brivitro.pdaunity.component.db.manager.performance.PerformanceTableImpl;
import com.brivitro.pdaunity.component.db.manager.problemtemplate.ProblemTemplateTableImpl;
import com.brivitro.pdaunity.component.db.manager.scan.upload.pool.UploadPoolTableImpl;

import java.util.List;

/**
 * Holds no fields, so the outcome of load depends only on the list passed in.
 */
public class SpringBinding_CDB implements ISpringGroup {
    @Override
    public void load(List<Class> services) {
        // Entries are added in exactly this statement order, after whatever the list already held;
        // thirty-three classes follow, one per line, and no class is named twice.
        services.add(AkeyAcceptCacheTableImpl.class);
        services.add(CarArriveDeliveryTableImpl.class);
        // Classes from the baseinfo packages start here and run in package-name order down to
        // UserInfoTableImpl.
        services.add(AddedServiceInfoTableImpl.class);
        services.add(AirSiteInfoTableImpl.class);
        services.add(AreaCodeTableImpl.class);
        services.add(ClassesInfoTableImpl.class);
        services.add(CustomerInfoTableImpl.class);
        services.add(ExceptionCommonTableImpl.class);
        services.add(ExceptionInfoTableImpl.class);
        services.add(ForwarderInfoTableImpl.class);
        services.add(GoodsInfoTableImpl.class);
        services.add(JitxBillInfoTableImpl.class);
        services.add(MarkInfoTableImpl.class);
        services.add(NoPointInfoTableImpl.class);
        services.add(PositionInfoTableImpl.class);
        services.add(PostInfoTableImpl.class);
        services.add(SiteInfoTableImpl.class);
        services.add(SortingInfoTableImpl.class);
        services.add(ThreeCodeInfoTableImpl.class);
        services.add(TrailerInfoTableImpl.class);
        services.add(TransitCompanyTableImpl.class);
        services.add(TruckInfoTableImpl.class);
        services.add(UserInfoTableImpl.class);
        // NewUserInfoTableImpl and ReturnObjectInfoTableImpl are also baseinfo tables, but they
        // are appended after UserInfoTableImpl rather than in package order, so their list
        // positions come after it.
        services.add(NewUserInfoTableImpl.class);
        services.add(ReturnObjectInfoTableImpl.class);
        // The remaining classes come from packages outside baseinfo and follow package-name order,
        // except for the final entry.
        services.add(DetainRegisterTableImpl.class);
        services.add(ExpressReceiptTableImpl.class);
        services.add(JobBindInfoTableImpl.class);
        services.add(NotifyMessageTableImpl.class);
        services.add(PerformanceTableImpl.class);
        services.add(ProblemTemplateTableImpl.class);
        services.add(UploadPoolTableImpl.class);
        // YellowBillTableImpl, from the misdeed package, is added last, so on a list that started
        // empty AkeyAcceptCacheTableImpl sits at index 0 and this class at index 32.
        services.add(YellowBillTableImpl.class);
    }
}
