/*
 * Builds the base data menu as a grid of twenty entries, each made of an icon, a label and the
 * fully qualified name of the activity behind it. initView runs the parent GridMenuFragment setup
 * before any add call, then adds the entries one by one through add, which hands each to the grid
 * adapter. The order of the add calls is the order in which the entries are passed to the adapter.
 */
package com.brivitro.pdaunity.module.setting.baseinfo;

import android.view.View;

import com.brivitro.pdaunity.component.support.menu.MenuItem;
import com.brivitro.pdaunity.component.support.menu.grid.GridMenuAdapter;
import com.brivitro.pdaunity.component.support.menu.grid.GridMenuFragment;
import com.brivitro.pdaunity.module.setting.R;

public class BaseInfoFragment extends GridMenuFragment {

    @Override
    protected void initView(View view) {
        super.initView(view);
        // Activity names are plain strings, so the compiler does not check them; a renamed or
        // moved activity class needs its string here changed to match.
        add(R.drawable.ic_baseinfo_user_info, "用户资料", "com.brivitro.pdaunity.module.setting.baseinfo.userinfo.UserInfoActivity");
        add(R.drawable.ic_baseinfo_site_info, "站点资料", "com.brivitro.pdaunity.module.setting.baseinfo.siteinfo.SiteInfoActivity");
        add(R.drawable.ic_baseinfo_exption_cause, "异常原因", "com.brivitro.pdaunity.module.setting.baseinfo.exceptioninfo.ExceptionInfoActivity");
        add(R.drawable.ic_baseinfo_classes_info, "班次资料", "com.brivitro.pdaunity.module.setting.baseinfo.classesinfo.ClassesInfoActivity");
        add(R.drawable.ic_baseinfo_peer_company, "同行公司", "com.brivitro.pdaunity.module.setting.baseinfo.transitcompany.TransitCompanyInfoActivity");
        add(R.drawable.ic_baseinfo_plate_info, "车牌资料", "com.brivitro.pdaunity.module.setting.baseinfo.carinfo.CarInfoActivity");
        add(R.drawable.ic_baseinfo_trailer_info, "挂车挂厢", "com.brivitro.pdaunity.module.setting.baseinfo.trailerinfo.TrailerInfoActivity");
        add(R.drawable.ic_baseinfo_customer_info, "客户资料", "com.brivitro.pdaunity.module.setting.baseinfo.customerinfo.CustomerInfoActivity");
        add(R.drawable.ic_baseinfo_sorting_info, "分拣资料", "com.brivitro.pdaunity.module.setting.baseinfo.sortinginfo.SortingInfoActivity");
        add(R.drawable.ic_baseinfo_aviation_site_info, "航空网点", "com.brivitro.pdaunity.module.setting.baseinfo.airsiteinfo.AirSiteInfoActivity");
        add(R.drawable.ic_baseinfo_added_service, "增值服务", "com.brivitro.pdaunity.module.setting.baseinfo.addedserviceinfo.AddedServiceInfoActivity");
        add(R.drawable.ic_baseinfo_three_code, "三段码", "com.brivitro.pdaunity.module.setting.baseinfo.threecode.ThreeCodeInfoActivity");
        // Several icons are shared by different entries, such as the plate icon here and the site
        // icon on the next line.
        add(R.drawable.ic_baseinfo_plate_info, "大头笔", "com.brivitro.pdaunity.module.setting.baseinfo.markinfo.MarkInfoActivity");
        add(R.drawable.ic_baseinfo_site_info, "区位码", "com.brivitro.pdaunity.module.setting.baseinfo.areacode.AreaCodeInfoActivity");
        add(R.drawable.ic_baseinfo_added_service, "无点件", "com.brivitro.pdaunity.module.setting.baseinfo.nopointinfo.NoPointInfoActivity");
        add(R.drawable.ic_baseinfo_peer_company, "代理点驿站", "com.brivitro.pdaunity.module.setting.baseinfo.postinfo.PostInfoActivity");
        add(R.drawable.ic_baseinfo_classes_info, "物品类型", "com.brivitro.pdaunity.module.setting.baseinfo.goodsinfo.GoodsInfoActivity");
        add(R.drawable.ic_baseinfo_classes_info, "增值类型", "com.brivitro.pdaunity.module.setting.baseinfo.remindpointinfo.RemindPointInfoActivity");
        // This entry points outside the baseinfo package, into the incrementlabel package.
        add(R.drawable.ic_baseinfo_classes_info, "增值标签", "com.brivitro.pdaunity.module.setting.incrementlabel.IncrementLabelActivity");
        add(R.drawable.ic_baseinfo_classes_info, "退件对象", "com.brivitro.pdaunity.module.setting.baseinfo.backinfo.BackObjectInfoActivity");
    }

    private void add(int icon, String name, String activityName) {
        // Each call wraps its three arguments in a MenuItem and passes it to the adapter from
        // GridMenuFragment.
        getAdapter().addData(new MenuItem(icon, name, activityName));
    }

}
