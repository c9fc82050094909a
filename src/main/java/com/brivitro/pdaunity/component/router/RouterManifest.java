/*
 * Holds the fully qualified class names of the app's activities as string constants. They are
 * sorted into nested groups by area: main frame, support pickers, query, old query, site
 * functions, shared functions, center functions, web, home index and settings. Nothing here runs.
 * A reader picks a page by naming the group and the field, for example FunctionSite.SEND_SCAN. The
 * values are plain text rather than class literals, so the compiler never checks that a named
 * class exists. Renaming or moving an activity means editing its string here by hand.
 */
package com.brivitro.pdaunity.component.router;

/**
 * The outer class has no fields or methods of its own; it only encloses the nested groups. Field
 * names repeat across groups, for example ARRIVE_SCAN, UNLOAD_CAR_SCAN and BAG_SCRAP_SCAN. Any use
 * therefore needs its group prefix, and statically importing two such groups makes the bare name
 * ambiguous wherever it is used.
 */
public final class RouterManifest {

    //=============================== 主模块 ==========================================//
    public static final class Main {
        /**
         * Every field in this file is a compile-time constant, so the Java compiler copies its
         * value into each class that reads it. After a value changes, every reader must be
         * recompiled or it keeps the old text. SPLASH names MainActivity directly in module.main,
         * while the other Main pages sit one level down under module.main.frame.
         */
        public static final String SPLASH = "com.brivitro.pdaunity.module.main.MainActivity";//启动页
        public static final String LOAD = "com.brivitro.pdaunity.module.main.frame.loading.LoadActivity";//加载页
        public static final String LOGIN = "com.brivitro.pdaunity.module.main.frame.login.LoginActivity";//登录页
        /**
         * LOGIN_SETTING's class is in a setting subpackage of the login package, so its string is
         * the login path with .setting added before the class name.
         */
        public static final String LOGIN_SETTING = "com.brivitro.pdaunity.module.main.frame.login.setting.LoginSettingActivity";//登录页设置页
        /**
         * HOME sits in the frame package beside the loading and login pages. The order of fields
         * in a group has no effect on their values.
         */
        public static final String HOME = "com.brivitro.pdaunity.module.main.frame.home.HomeActivity";//首页
    }

    //=============================== 支持子模块 ==========================================//
    public static final class Support {
        /**
         * Support entries point into component.support, not module. SELECT_USER sits directly in
         * the select package, while the agency and customer pickers each have their own
         * subpackage, so their strings carry one more segment.
         */
        public static final String SELECT_USER = "com.brivitro.pdaunity.component.support.select.UserSelectActivity";//选择用户
        public static final String SELECT_AGENCY = "com.brivitro.pdaunity.component.support.select.agency.AgencySelectActivity";//选择网点
        public static final String SELECT_CUSTOMER = "com.brivitro.pdaunity.component.support.select.customer.CustomerSelectActivity";//选择商家
    }

    //=============================== 查询子模块 ==========================================//
    public static final class Query {
        /**
         * Each Query value sits under module.query in its own subpackage. Subpackage names such as
         * query, receiverquery, querymark and arrivequery do not always match the field names, so
         * a path has to follow the class's real package rather than the constant name.
         */
        public static final String SCAN_QUERY = "com.brivitro.pdaunity.module.query.query.ScanQueryActivity";//扫描查询
        public static final String RECEIVER_QUERY = "com.brivitro.pdaunity.module.query.receiverquery.ReceiverQueryActivity";//收件人查询
        public static final String QUERY_MARK = "com.brivitro.pdaunity.module.query.querymark.QueryMarkActivity";//服务标识查询
        public static final String ARRIVE_QUERY = "com.brivitro.pdaunity.module.query.arrivequery.ArriveQueryActivity";//到件查询
        public static final String PERFORMANCE_STATISTICS = "com.brivitro.pdaunity.module.query.performance.PerformanceStatisticsActivity";//用户绩效统计
        public static final String ABNORMAL_WARNING = "com.brivitro.pdaunity.module.query.abnormalwarning.AbnormalWarningActivity";//异常预警
        public static final String EXPRESS_INFO = "com.brivitro.pdaunity.module.query.expresstrack.ExpressInfoActivity";// 查询运单走件轨迹
        /**
         * EXPRESS_INFO points into expresstrack. SEARCH_ALL, DETAIL_INFO and SORT_LINE_INFO share
         * the search package, with the last two in the detail and sortinfo subpackages beneath it.
         */
        public static final String SEARCH_ALL = "com.brivitro.pdaunity.module.query.search.SearchAllActivity";//综合查询添加扫描页面
        public static final String DETAIL_INFO = "com.brivitro.pdaunity.module.query.search.detail.DetailInfoActivity";//综合查询的运单详情
        public static final String SORT_LINE_INFO = "com.brivitro.pdaunity.module.query.search.sortinfo.SortLineInfoActivity";//地址校对
        /**
         * The four ABNORMAL_WARNING_REPAIR fields name four distinct classes, RepairActivity1 to
         * RepairActivity4, each in a matching repair_ subpackage of abnormalwarning. The digit
         * appears in both the package and the class name, so changing one without the other yields
         * a string that names no class.
         */
        public static final String ABNORMAL_WARNING_REPAIR_1 = "com.brivitro.pdaunity.module.query.abnormalwarning.repair_1.RepairActivity1";//良好
        public static final String ABNORMAL_WARNING_REPAIR_2 = "com.brivitro.pdaunity.module.query.abnormalwarning.repair_2.RepairActivity2";//占用
        public static final String ABNORMAL_WARNING_REPAIR_3 = "com.brivitro.pdaunity.module.query.abnormalwarning.repair_3.RepairActivity3";//破损
        public static final String ABNORMAL_WARNING_REPAIR_4 = "com.brivitro.pdaunity.module.query.abnormalwarning.repair_4.RepairActivity4";//菜鸟
    }

    //旧版查询模块
    public static final class OldQuery {
        /**
         * The old query pages live under com.brivitro.pdaunity.old, outside the module tree. They stay
         * in their own group so they are not confused with the Query fields.
         */
        public static final String TAB_QUERY_MENU = "com.brivitro.pdaunity.old.query.index.OldTabQueryMenuActivity";//查询页栏目菜单展示
        /**
         * OldQuery paths start with com.brivitro.pdaunity.old rather than module, each in a
         * subpackage named for its role (record, statistics, search). QUERY_SCAN_SEARCH and
         * Query.SCAN_QUERY are separate classes in separate trees.
         */
        public static final String QUERY_SCAN_RECORD = "com.brivitro.pdaunity.old.query.record.ScanRecordActivity";//扫描记录查询页
        public static final String QUERY_BUSINESS_STATISTICS = "com.brivitro.pdaunity.old.query.statistics.QueryBusinessStatisticsActivity";//业务统计
        public static final String QUERY_SCAN_SEARCH = "com.brivitro.pdaunity.old.query.search.ScanSearchActivity";//查询-查件
    }

    //网点扫描模块
    public static final class FunctionSite {
        /**
         * Every FunctionSite path begins with module.function.site except TEST_SCAN at the end.
         * Five fields here name a class called JitxInfoUpdateActivity, in siteaccept, acceptsend,
         * acceptweigh, contractaccept and acceptsamecity; only that middle package segment tells
         * them apart.
         */
        public static final String JITX_INFO_UPDATE = "com.brivitro.pdaunity.module.function.site.siteaccept.baseinfo.JitxInfoUpdateActivity";//分拣线基础信息

        /**
         * Many flows in this group have a FunctionCheckSwitchActivity in their own checkswitch
         * package. The simple class name is shared, so the full string is the only thing that
         * picks which flow's switch page is meant.
         */
        public static final String SITE_ACCEPT_SCAN_CHECK_SWITCH = "com.brivitro.pdaunity.module.function.site.siteaccept.checkswitch.FunctionCheckSwitchActivity";//分拣线功能子项
        /**
         * SITE_ACCEPT_SCAN's class sits directly in siteaccept, while its switch and base-info
         * pages sit in subpackages. Several flows below mix direct and subpackage layouts the same
         * way, for example dispatch, unload, branchsendcar and airsend.
         */
        public static final String SITE_ACCEPT_SCAN = "com.brivitro.pdaunity.module.function.site.siteaccept.SiteAcceptScanActivity";//揽收交接

        /**
         * The one-key accept scan and detail pages both live directly in akeyaccept, and no switch
         * or config page is listed for that flow.
         */
        public static final String SITE_AKEY_ACCEPT_SCAN = "com.brivitro.pdaunity.module.function.site.akeyaccept.SiteAKeyAcceptScanActivity";//一键揽收
        public static final String SITE_AKEY_ACCEPT_DETAIL = "com.brivitro.pdaunity.module.function.site.akeyaccept.SiteAKeyAcceptDetailActivity";//一键揽收详情

        /**
         * The acceptsend flow lists a switch, config, scan and base-info page, each in its own
         * checkswitch, config, scan or baseinfo subpackage. Most flows in this group use the same
         * subpackage names.
         */
        public static final String ACCEPT_SEND_SCAN_CHECK_SWITCH = "com.brivitro.pdaunity.module.function.site.acceptsend.checkswitch.FunctionCheckSwitchActivity";//揽收交接功能子项
        public static final String ACCEPT_SEND_SCAN_CONFIG = "com.brivitro.pdaunity.module.function.site.acceptsend.config.AcceptSendConfigActivity";//揽收交接配置项
        public static final String ACCEPT_SEND_SCAN = "com.brivitro.pdaunity.module.function.site.acceptsend.scan.AcceptSendScanActivity";//揽收交接
        public static final String ACCEPT_SEND_JITX_INFO_UPDATE = "com.brivitro.pdaunity.module.function.site.acceptsend.baseinfo.JitxInfoUpdateActivity";//揽收交接基础信息


        public static final String ACCEPT_WEIGH_JITX_INFO_UPDATE = "com.brivitro.pdaunity.module.function.site.acceptweigh.baseinfo.JitxInfoUpdateActivity";//揽收称重基础信息
        public static final String ACCEPT_EXPRESS_WEIGH_SWITCH = "com.brivitro.pdaunity.module.function.site.acceptweigh.checkswitch.FunctionCheckSwitchActivity";//揽收称重功能子项
        /**
         * The weighing scan class is AcceptExpressWeighActivity in acceptweigh.scan. The field
         * names say EXPRESS_WEIGH while the package says acceptweigh, and both spellings stay as
         * they are.
         */
        public static final String ACCEPT_EXPRESS_WEIGH_SCAN = "com.brivitro.pdaunity.module.function.site.acceptweigh.scan.AcceptExpressWeighActivity";//揽件称重
        public static final String ACCEPT_EXPRESS_WEIGH_CONFIG = "com.brivitro.pdaunity.module.function.site.acceptweigh.config.AcceptExpressWeighConfigActivity";//揽件称重配置项


        /**
         * The huaqiang flow lists only a switch page and a scan page. Its scan class,
         * HuaQiangAcceptExpressWeighActivity, is separate from the one in acceptweigh.scan.
         */
        public static final String HUAQIANG_ACCEPT_EXPRESS_WEIGH_SWITCH = "com.brivitro.pdaunity.module.function.site.huaqiang.checkswitch.FunctionCheckSwitchActivity";//华强揽收称重功能子项
        public static final String HUAQIANG_ACCEPT_EXPRESS_WEIGH_SCAN = "com.brivitro.pdaunity.module.function.site.huaqiang.scan.HuaQiangAcceptExpressWeighActivity";//华强揽件称重

        public static final String CONTRACT_ACCEPT_SCAN_CHECK_SWITCH = "com.brivitro.pdaunity.module.function.site.contractaccept.checkswitch.FunctionCheckSwitchActivity";//承包线功能子项
        public static final String CONTRACT_ACCEPT_SCAN = "com.brivitro.pdaunity.module.function.site.contractaccept.scan.ContractAcceptScanActivity";//承包线揽收
        public static final String CONTRACT_ACCEPT_CONFIG = "com.brivitro.pdaunity.module.function.site.contractaccept.config.ContractAcceptConfigActivity";//承包线揽收配置项
        public static final String CONTRACT_ACCEPT_JITX_INFO_UPDATE = "com.brivitro.pdaunity.module.function.site.contractaccept.baseinfo.JitxInfoUpdateActivity";//承包线基础信息

        /**
         * The two real-name pages sit under contractaccept.realname. Although the fields carry a
         * SITE_ prefix rather than CONTRACT_, moving the contractaccept package moves these
         * classes too.
         */
        public static final String SITE_SECONDARY_VALIDATION = "com.brivitro.pdaunity.module.function.site.contractaccept.realname.SecondaryValidationActivity";//二次身份识别验证
        public static final String SITE_REAL_NAME_RECEIVE = "com.brivitro.pdaunity.module.function.site.contractaccept.realname.RealNameReceiveActivity";//二次身份识别记录

        public static final String ARRIVE_SCAN_SWITCH = "com.brivitro.pdaunity.module.function.site.arrive.checkswitch.FunctionCheckSwitchActivity";//到件功能子项
        public static final String ARRIVE_SCAN_CONFIG = "com.brivitro.pdaunity.module.function.site.arrive.config.ArriveConfigActivity";//到件配置
        /**
         * This ARRIVE_SCAN and FunctionCenter.ARRIVE_SCAN share both the field name and the simple
         * class name ArriveScanActivity; they differ only in the site versus center package
         * segment.
         */
        public static final String ARRIVE_SCAN = "com.brivitro.pdaunity.module.function.site.arrive.scan.ArriveScanActivity";//大件扫描

        /**
         * This class sits in aviationarrive.scan, one level deeper than
         * FunctionCenter.AVIATION_ARRIVE_SCAN, whose class is directly in center.aviationarrive.
         */
        public static final String AVIATION_ARRIVE_SCAN = "com.brivitro.pdaunity.module.function.site.aviationarrive.scan.AviationArriveScanActivity";//航空到件

        public static final String ARRIVE_DISPATCH_SCAN_SWITCH = "com.brivitro.pdaunity.module.function.site.arrivedispatch.checkswitch.FunctionCheckSwitchActivity";//到件交接功能子项
        public static final String ARRIVE_DISPATCH_CONFIG = "com.brivitro.pdaunity.module.function.site.arrivedispatch.config.ArriveDispatchConfigActivity";//到件交接配置项
        /**
         * The scan class here is named ArriveDispatchedScanActivity, which differs from the
         * field's wording. The string follows the class, not the constant name.
         */
        public static final String ARRIVE_DISPATCH_SCAN = "com.brivitro.pdaunity.module.function.site.arrivedispatch.scan.ArriveDispatchedScanActivity";//到件交接
        public static final String ARRIVE_DISPATCH_BASE_INFO_UPDATE = "com.brivitro.pdaunity.module.function.site.arrivedispatch.baseinfo.ArriveDispatchBaseinfoUpdateActivity";//到件交接基础信息设置
        /**
         * This post page shares the simple name DispatchPostBaseInfoUpdateActivity with
         * DISPATCH_POST_BASE_INFO_UPDATE below. One lives in arrivedispatch.baseinfo and the other
         * in dispatch.baseinfo.
         */
        public static final String ARRIVE_DISPATCH_POST_BASE_INFO_UPDATE = "com.brivitro.pdaunity.module.function.site.arrivedispatch.baseinfo.DispatchPostBaseInfoUpdateActivity";//到件交接岗位设置

        public static final String ARRIVE_WEIGH_SWITCH = "com.brivitro.pdaunity.module.function.site.arriveweight.checkswitch.FunctionCheckSwitchActivity";//到件称重功能子项
        /**
         * The arriveweight flow uses the generic class names ScanConfigActivity, ScanActivity and
         * BaseinfoUpdateActivity. FunctionCenter repeats the same four field names with the same
         * class names under center.arriveweight, so the site segment is the only difference.
         */
        public static final String ARRIVE_WEIGH_CONFIG = "com.brivitro.pdaunity.module.function.site.arriveweight.config.ScanConfigActivity";//到件称重配置项
        public static final String ARRIVE_WEIGH_SCAN = "com.brivitro.pdaunity.module.function.site.arriveweight.scan.ScanActivity";//到件称重
        public static final String ARRIVE_WEIGH_BASE_INFO_UPDATE = "com.brivitro.pdaunity.module.function.site.arriveweight.baseinfo.BaseinfoUpdateActivity";//到件称重基础信息

        /**
         * The same-city flow keeps the checkswitch, config, scan and baseinfo layout, and its
         * base-info class is again named JitxInfoUpdateActivity.
         */
        public static final String ACCEPT_SAME_CITY_SWITCH = "com.brivitro.pdaunity.module.function.site.acceptsamecity.checkswitch.FunctionCheckSwitchActivity";//同城揽收功能子项
        public static final String ACCEPT_SAME_CITY_CONFIG = "com.brivitro.pdaunity.module.function.site.acceptsamecity.config.AcceptSameCityConfigActivity";//同城揽收配置
        public static final String ACCEPT_SAME_CITY_SCAN = "com.brivitro.pdaunity.module.function.site.acceptsamecity.scan.AcceptSameCityActivity";//同城揽件
        public static final String ACCEPT_SAME_CITY_JITX_INFO_UPDATE = "com.brivitro.pdaunity.module.function.site.acceptsamecity.baseinfo.JitxInfoUpdateActivity";//同城揽收设置


        /**
         * CUSTOMER_PHONE has its own customerphone package and no companion pages. It is listed
         * just before the dispatch fields but is not in the dispatch package.
         */
        public static final String CUSTOMER_PHONE = "com.brivitro.pdaunity.module.function.site.customerphone.CustomerPhoneActivity";//客户电话维护
        public static final String DISPATCH_SCAN_SWITCH = "com.brivitro.pdaunity.module.function.site.dispatch.checkswitch.FunctionCheckSwitchActivity";//派件交接功能子项
        public static final String DISPATCH_CONFIG = "com.brivitro.pdaunity.module.function.site.dispatch.config.DispatchConfigActivity";//派件交接配置
        /**
         * DISPATCH_SCAN sits directly in the dispatch package, while its switch, config and
         * base-info pages are in subpackages. Both of its base-info fields point into
         * dispatch.baseinfo.
         */
        public static final String DISPATCH_SCAN = "com.brivitro.pdaunity.module.function.site.dispatch.DispatchScanActivity";//派件交接
        public static final String DISPATCH_BASE_INFO_UPDATE = "com.brivitro.pdaunity.module.function.site.dispatch.baseinfo.DispatchBaseinfoUpdateActivity";//派件交接基础信息设置
        public static final String DISPATCH_POST_BASE_INFO_UPDATE = "com.brivitro.pdaunity.module.function.site.dispatch.baseinfo.DispatchPostBaseInfoUpdateActivity";//派件交接岗位设置


        public static final String CREATE_PACKAGE_SCAN_CHECK_SWITCH = "com.brivitro.pdaunity.module.function.site.createpackage.checkswitch.FunctionCheckSwitchActivity";//集包功能子项
        /**
         * Site package creation lists only a switch page and a scan page, while FunctionCenter
         * lists four create-package pages under center.createpackage. The two CREATE_PACKAGE_SCAN
         * fields share both the field name and the simple class name.
         */
        public static final String CREATE_PACKAGE_SCAN = "com.brivitro.pdaunity.module.function.site.createpackage.CreatePackageScanActivity";//集包

        public static final String UNLOAD_CAR_CONFIG = "com.brivitro.pdaunity.module.function.site.unload.config.UnloadCarConfigActivity";//卸车配置项
        /**
         * Both unload fields repeat in FunctionCenter with the same names and class names,
         * differing only in site versus center. No base-info page is listed for the site flow; the
         * center flow adds AREA_CODE_BASE_INFO_UPDATE inside its unload package.
         */
        public static final String UNLOAD_CAR_SCAN = "com.brivitro.pdaunity.module.function.site.unload.UnloadCarScanActivity";//卸车

        public static final String SEND_WEIGHT_SCAN_CHECK_SWITCH = "com.brivitro.pdaunity.module.function.site.sendweight.checkswitch.FunctionCheckSwitchActivity";//发件称重功能子项
        public static final String SEND_WEIGHT_SCAN_CONFIG = "com.brivitro.pdaunity.module.function.site.sendweight.config.SendWeightConfigActivity";//发件称重配置项
        /**
         * The send-weight switch, config and scan fields reappear in FunctionCenter with identical
         * names and simple class names under center.sendweight.
         */
        public static final String SEND_WEIGHT_SCAN = "com.brivitro.pdaunity.module.function.site.sendweight.scan.SendWeightScanActivity";//发件称重

        public static final String SEND_SCAN_CHECK_SWITCH = "com.brivitro.pdaunity.module.function.site.send.checkswitch.FunctionCheckSwitchActivity";//发件功能子项
        public static final String SEND_SCAN_CONFIG = "com.brivitro.pdaunity.module.function.site.send.config.SendConfigActivity";//发件配置项
        public static final String SEND_SCAN = "com.brivitro.pdaunity.module.function.site.send.scan.SendScanActivity";//发件

        public static final String BRANCH_SEND_CAR_CHECK_SWITCH = "com.brivitro.pdaunity.module.function.site.branchsendcar.checkswitch.FunctionCheckSwitchActivity";//支线发车功能子项
        public static final String BRANCH_SEND_CAR_CONFIG = "com.brivitro.pdaunity.module.function.site.branchsendcar.config.BranchSendCarConfigActivity";//支线发车配置项
        /**
         * BRANCH_SEND_CAR's class is directly in branchsendcar. This group has no branch base-info
         * field, while FunctionCenter has BRANCH_SEND_CAR_BASE_INFO_UPDATE.
         */
        public static final String BRANCH_SEND_CAR = "com.brivitro.pdaunity.module.function.site.branchsendcar.BranchSendCarActivity";//支线发车

        public static final String ARRIVE_SEND_SCAN_SWITCH = "com.brivitro.pdaunity.module.function.site.arrivesend.checkswitch.FunctionCheckSwitchActivity";//到件发功能子项
        public static final String ARRIVE_SEND_CONFIG = "com.brivitro.pdaunity.module.function.site.arrivesend.config.ArriveSendConfigActivity";//到件发配置项
        public static final String ARRIVE_SEND_SCAN = "com.brivitro.pdaunity.module.function.site.arrivesend.scan.ArriveSendScanActivity";//到件发

        public static final String AIR_SEND_SCAN_CHECK_SWITCH = "com.brivitro.pdaunity.module.function.site.airsend.checkswitch.FunctionCheckSwitchActivity";//航空发功能子项
        /**
         * The airsend scan class sits directly in airsend, while its config and base-info pages
         * are in subpackages. The config field is listed after the scan field, and the listing
         * order changes nothing.
         */
        public static final String AIR_SEND_SCAN = "com.brivitro.pdaunity.module.function.site.airsend.AirSendScanActivity";//航空发
        public static final String AIR_SEND_CONFIG = "com.brivitro.pdaunity.module.function.site.airsend.config.AirSendConfigActivity";//航空发配置项
        public static final String AIR_SEND_BASE_INFO_UPDATE = "com.brivitro.pdaunity.module.function.site.airsend.baseinfo.AirSendBaseinfoUpdateActivity";//航空发基础信息


        public static final String AUTO_SORT_SCAN_CHECK_SWITCH = "com.brivitro.pdaunity.module.function.site.autosort.checkswitch.FunctionCheckSwitchActivity";//自动分拣功能子项
        public static final String AUTO_SORT_CONFIG = "com.brivitro.pdaunity.module.function.site.autosort.config.AutoSortConfigActivity";//自动分拣配置项
        /**
         * The autosort fields match FunctionCenter's four autosort fields in name and simple class
         * name; only site versus center separates them.
         */
        public static final String AUTO_SORT_SCAN = "com.brivitro.pdaunity.module.function.site.autosort.scan.AutoSortScanActivity";//自动分拣
        public static final String AUTO_SORT_BASE_INFO_UPDATE = "com.brivitro.pdaunity.module.function.site.autosort.baseinfo.AutoSortBaseinfoUpdateActivity";//自动分拣基础信息设置

        /**
         * This base-info page lives in backdispatch.baseinfo, the same package tree as
         * BACK_SCAN_DISPATCH below, even though the field name does not mention that flow.
         */
        public static final String RETURN_OBJECT_BASE_INFO_UPDATE = "com.brivitro.pdaunity.module.function.site.backdispatch.baseinfo.ReturnObjectBaseinfoUpdateActivity";//退货对象基础信息

        public static final String BACK_SCAN_DISPATCH = "com.brivitro.pdaunity.module.function.site.backdispatch.BackScanDispatchActivity";//回扫派件

        public static final String RECYCLE_BOX_ACCEPT_SWITCH = "com.brivitro.pdaunity.module.function.site.recycleboxaccept.checkswitch.FunctionCheckSwitchActivity";//回流箱揽收功能子项
        /**
         * The recycle-box flow lists only a switch page and a scan page, in recycleboxaccept's
         * checkswitch and scan subpackages.
         */
        public static final String RECYCLE_BOX_ACCEPT_SCAN = "com.brivitro.pdaunity.module.function.site.recycleboxaccept.scan.RecycleBoxAcceptActivity";//回流箱揽收

        /**
         * The recyclebag fields that follow all share the site.recyclebag prefix. They split into
         * the empty, repair, scrap, leavefactory and repairreceive subpackages, with each list
         * page in the same subpackage as its action page.
         */
        public static final String RECYCLE_BAG_EMPTY_SEND = "com.brivitro.pdaunity.module.function.site.recyclebag.empty.EmptySendActivity";//空包发出
        public static final String RECYCLE_BAG_EMPTY_SEND_DETAIL = "com.brivitro.pdaunity.module.function.site.recyclebag.empty.EmptySendDetailActivity";//空包发出详情
        public static final String SITE_REPAIR_BAG = "com.brivitro.pdaunity.module.function.site.recyclebag.repair.RepairBagActivity";//空包维修
        public static final String SITE_REPAIR_BAG_LIST = "com.brivitro.pdaunity.module.function.site.recyclebag.repair.RepairBagListActivity";//空包维修列表
        /**
         * BAG_SCRAP_SCAN also exists in FunctionPub with the same simple class name
         * BagScrapActivity. This one is under site.recyclebag.scrap and that one under
         * pub.recyclebag.scrap.
         */
        public static final String BAG_SCRAP_SCAN = "com.brivitro.pdaunity.module.function.site.recyclebag.scrap.BagScrapActivity";//包裹报废
        public static final String LEAVE_FACTORY_LIST = "com.brivitro.pdaunity.module.function.site.recyclebag.leavefactory.LeaveFactoryListActivity";//包裹出场列表
        public static final String LEAVE_FACTORY_SCAN = "com.brivitro.pdaunity.module.function.site.recyclebag.leavefactory.LeaveFactoryActivity";//包裹出场
        public static final String REPAIR_RECEIVE_LIST = "com.brivitro.pdaunity.module.function.site.recyclebag.repairreceive.RepairReceiveListActivity";//维修接收列表
        public static final String REPAIR_RECEIVE_SCAN = "com.brivitro.pdaunity.module.function.site.recyclebag.repairreceive.RepairReceiveActivity";//维修接收

        /**
         * TEST_SCAN is the one FunctionSite field outside module.function.site. Its class sits in
         * the settings devtools tree, beside the pages named by Setting's developer-tool fields.
         */
        public static final String TEST_SCAN = "com.brivitro.pdaunity.module.setting.devtools.test.TestScanActivity";//测试扫描
    }

    //巴枪扫描公有模块
    public static final class FunctionPub {
        /**
         * Every FunctionPub value begins with module.function.pub, and BIND_POSITION has a
         * bindposition package to itself.
         */
        public static final String BIND_POSITION = "com.brivitro.pdaunity.module.function.pub.bindposition.BindPositionActivity";//模块：绑定货位
        /**
         * The print pages each sit in their own print subpackage: replenish, reject, damage, limit
         * and transfer.
         */
        public static final String DESENSITY_REPLENISH_SCAN = "com.brivitro.pdaunity.module.function.pub.print.replenish.DesensityReplenishActivity";//模块：脱敏补打单
        public static final String PRINT_REJECT_SCAN = "com.brivitro.pdaunity.module.function.pub.print.reject.PrintRejectActivity";//模块：拒收补签单
        public static final String PRINT_DAMAGE_SCAN = "com.brivitro.pdaunity.module.function.pub.print.damage.PrintDamageActivity";//模块：破损补打单
        public static final String PRINT_LIMIT_SCAN = "com.brivitro.pdaunity.module.function.pub.print.limit.PrintLimitActivity";//模块：限开箱单
        public static final String PRINT_TRANSFER_SCAN = "com.brivitro.pdaunity.module.function.pub.print.transfer.PrintTransferActivity";//模块：中转补打单
        /**
         * SELECT_CAR lives in stararrive.carselect, beneath the package of STAR_ARRIVE_SCAN,
         * despite its generic field name.
         */
        public static final String SELECT_CAR = "com.brivitro.pdaunity.module.function.pub.stararrive.carselect.CarSelectActivity";//模块：明星到件选择车辆
        /**
         * SEND_CAR_SCAN and its base-info page are in pub.sendcar. FunctionCenter's SEND_CAR_NEW
         * flow uses center.sendcar and a base-info class with the same simple name,
         * SendCarBaseInfoUpdateActivity.
         */
        public static final String SEND_CAR_SCAN = "com.brivitro.pdaunity.module.function.pub.sendcar.SendCarScanActivity";//模块:巴枪发车
        public static final String SEND_CAR_BASE_INFO_UPDATE = "com.brivitro.pdaunity.module.function.pub.sendcar.baseinfo.SendCarBaseInfoUpdateActivity";//模块：巴枪发车基础信息
        public static final String ARRIVE_SITE_SCAN = "com.brivitro.pdaunity.module.function.pub.arrivesite.ArriveSiteActivity";// 模块：到件建站扫描
        public static final String BAG_SCRAP_SCAN = "com.brivitro.pdaunity.module.function.pub.recyclebag.scrap.BagScrapActivity";//模块:包裹报废
        /**
         * FunctionCenter.BAG_RECEIVE_LIST points into this same pub.recyclebag.receive package, so
         * moving that package changes strings in both groups.
         */
        public static final String BAG_RECEIVE_SCAN = "com.brivitro.pdaunity.module.function.pub.recyclebag.receive.BagReceiveActivity";//模块：包裹回收
        public static final String STAR_ARRIVE_SCAN = "com.brivitro.pdaunity.module.function.pub.stararrive.StarArriveScanActivity";//模块：明星到件扫描
        public static final String EXPRESS_RECEIPT_SCAN = "com.brivitro.pdaunity.module.function.pub.expressreceipt.ExpressReceiptScanActivity";//模块：快捷回执补打单扫描
        /**
         * The receipt record page sits in a record subpackage of expressreceipt, one level below
         * the scan page's package.
         */
        public static final String EXPRESS_RECEIPT_RECORD = "com.brivitro.pdaunity.module.function.pub.expressreceipt.record.ExpressReceiptRecordActivity";//快捷回执补打单记录
        public static final String REJECT_SCAN = "com.brivitro.pdaunity.module.function.pub.rejectscan.RejectScanActivity";//模块：拒收岗扫描

        /**
         * All five problem-scan fields live under pub.problemscan. The scan page is directly in
         * it; the reason picker, base info, part edit and DIY edit each have their own subpackage.
         */
        public static final String SELECT_PROBLEM_REASON = "com.brivitro.pdaunity.module.function.pub.problemscan.select.ProblemReasonSelectActivity";//模块：异常扫描选择异常原因
        public static final String PROBLEM_SCAN = "com.brivitro.pdaunity.module.function.pub.problemscan.ProblemScanActivity";//模块：异常扫描
        public static final String PROBLEM_BASE_INFO_UPDATE = "com.brivitro.pdaunity.module.function.pub.problemscan.baseinfo.ProblemBaseInfoUpdateActivity";//模块：异常扫描基础信息
        public static final String PROBLEM_PART_EDIT = "com.brivitro.pdaunity.module.function.pub.problemscan.partedit.ProblemPartEditActivity";//模块：异常扫描选择件编辑信息
        public static final String PROBLEM_DIY_EDIT = "com.brivitro.pdaunity.module.function.pub.problemscan.diyedit.ProblemDiyEditActivity";//模块：异常扫描DIY信息

        /**
         * The turn-order config and base-info pages are in config and baseinfo subpackages, while
         * the scan class sits directly in turnorder.
         */
        public static final String TURN_ORDER_CONFIG = "com.brivitro.pdaunity.module.function.pub.turnorder.config.TurnOrderConfigActivity";//模块：调单扫描配置
        public static final String TURN_ORDER_SCAN = "com.brivitro.pdaunity.module.function.pub.turnorder.TurnOrderScanActivity";//模块：调单扫描
        public static final String TURN_ORDER_BASE_INFO_UPDATE = "com.brivitro.pdaunity.module.function.pub.turnorder.baseinfo.TurnOrderBaseInfoUpdateActivity";//模块：调单基础信息

    }

    //功能中心页
    public static final class FunctionCenter {
        /**
         * DETAIN_REGISTER and DETAIN_LIST share detainregister, with the list one level down.
         * DETAIN_SCAN has its own detain package, a separate package despite the shared prefix.
         */
        public static final String DETAIN_REGISTER = "com.brivitro.pdaunity.module.function.center.detainregister.DetainRegisterActivity";//模块：扣件登记
        public static final String DETAIN_SCAN = "com.brivitro.pdaunity.module.function.center.detain.DetainScanActivity";//模块：扣件
        public static final String DETAIN_LIST = "com.brivitro.pdaunity.module.function.center.detainregister.list.DetainListActivity";//模块：扣件登记记录
        /**
         * The allot-dispatch list and scan pages share center.recyclebag.allotdispatch.
         */
        public static final String ALLOT_DISPATCH_LIST = "com.brivitro.pdaunity.module.function.center.recyclebag.allotdispatch.AllotDispatchListActiviity";//模块：分配派送列表
        public static final String ALLOT_DISPATCH_SCAN = "com.brivitro.pdaunity.module.function.center.recyclebag.allotdispatch.AllotDispatchActivity";//模块：分配派送
        public static final String STOCK_CHECK_SCAN = "com.brivitro.pdaunity.module.function.center.recyclebag.stockcheck.StockCheckActivity";//模块：回收包现存量对账
        /**
         * The misdeed register page is directly in center.misdeed, and its record page is in a
         * record subpackage beneath it.
         */
        public static final String MISDEED_REGISTER = "com.brivitro.pdaunity.module.function.center.misdeed.MisdeedRegisterActivity";//模块：回收包扣件登记
        public static final String MISDEED_REGISTER_RECORD = "com.brivitro.pdaunity.module.function.center.misdeed.record.MisdeedRegisterRecordActivity";//回收包扣件登记记录
        public static final String UNLOAD_CAR_CONFIG = "com.brivitro.pdaunity.module.function.center.unload.config.UnloadCarConfigActivity";//卸车配置项
        public static final String UNLOAD_CAR_SCAN = "com.brivitro.pdaunity.module.function.center.unload.UnloadCarScanActivity";//卸车
        /**
         * AREA_CODE_BASE_INFO_UPDATE points into center.unload.baseinfo, so its class sits in the
         * center unload flow above even though the name mentions only the area code.
         */
        public static final String AREA_CODE_BASE_INFO_UPDATE = "com.brivitro.pdaunity.module.function.center.unload.baseinfo.AreaCodeBaseinfoUpdateActivity";//区码设置

        /**
         * The report list sits in illegalloadreport.reportlist, below the package of
         * ILLEGAL_LOAD_REPORT.
         */
        public static final String REPORT_LIST = "com.brivitro.pdaunity.module.function.center.illegalloadreport.reportlist.ReportListActivity";  //非法装载上报列表
        public static final String ILLEGAL_LOAD_REPORT = "com.brivitro.pdaunity.module.function.center.illegalloadreport.IllegalLoadReportActivity";//模块：非法装载上报
        /**
         * BAG_RECEIVE_LIST is listed in FunctionCenter, but its path lies in
         * function.pub.recyclebag.receive, the package of FunctionPub.BAG_RECEIVE_SCAN.
         */
        public static final String BAG_RECEIVE_LIST = "com.brivitro.pdaunity.module.function.pub.recyclebag.receive.BagReceiveListActivity";//模块：包裹回收列表
        public static final String RETURN_REPAIR = "com.brivitro.pdaunity.module.function.center.recyclebag.returnrepair.ReturnRepairActivity";//模块：返回维修
        /**
         * RETURN_REPAIR_LIST names ReturnRepairDetailActivity, in the same returnrepair package as
         * RETURN_REPAIR.
         */
        public static final String RETURN_REPAIR_LIST = "com.brivitro.pdaunity.module.function.center.recyclebag.returnrepair.ReturnRepairDetailActivity";//模块：返回维修记录
        /**
         * CENTER_REPAIR_BAG and FunctionSite.SITE_REPAIR_BAG_LIST both name a
         * RepairBagListActivity; the center and site segments keep them apart.
         */
        public static final String CENTER_REPAIR_BAG = "com.brivitro.pdaunity.module.function.center.recyclebag.repair.RepairBagListActivity";//空包维修列表
        public static final String INVENTORY_SCAN = "com.brivitro.pdaunity.module.function.center.recyclebag.inventory.InventoryActivity";//盘点扫描
        public static final String CREATE_PACKAGE_SCAN = "com.brivitro.pdaunity.module.function.center.createpackage.CreatePackageScanActivity";//集包扫描
        public static final String CREATE_PACKAGE_SCAN_CHECK_SWITCH = "com.brivitro.pdaunity.module.function.center.createpackage.checkswitch.FunctionCheckSwitchActivity";//集包功能设置
        public static final String CREATE_PACKAGE_CONFIG = "com.brivitro.pdaunity.module.function.center.createpackage.config.CreatePackageConfigActivity";//集包配置
        public static final String CREATE_PACKAGE_BASE_INFO_UPDATE = "com.brivitro.pdaunity.module.function.center.createpackage.baseinfo.CreatePackageBaseInfoUpdateActivity";//集包基础信息

        public static final String AVIATION_ARRIVE_SCAN = "com.brivitro.pdaunity.module.function.center.aviationarrive.AviationArriveScanActivity";//航空到件
        public static final String ARRIVE_BASE_INFO_UPDATE = "com.brivitro.pdaunity.module.function.center.arrive.baseinfo.ArriveBaseInfoUpdateActivity";//到件基础信息
        /**
         * The center arrive flow lists base info, scan, config and switch pages, each in its own
         * subpackage of center.arrive.
         */
        public static final String ARRIVE_SCAN = "com.brivitro.pdaunity.module.function.center.arrive.scan.ArriveScanActivity";//卸货(大件)扫描
        public static final String ARRIVE_SCAN_CONFIG = "com.brivitro.pdaunity.module.function.center.arrive.config.ArriveConfigActivity";//卸货扫描配置项
        public static final String ARRIVE_SCAN_SWITCH = "com.brivitro.pdaunity.module.function.center.arrive.checkswitch.FunctionCheckSwitchActivity";//卸货功能子项

        public static final String ARRIVE_WEIGH_SWITCH = "com.brivitro.pdaunity.module.function.center.arriveweight.checkswitch.FunctionCheckSwitchActivity";//到件称重功能子项
        public static final String ARRIVE_WEIGH_CONFIG = "com.brivitro.pdaunity.module.function.center.arriveweight.config.ScanConfigActivity";//到件称重配置项
        public static final String ARRIVE_WEIGH_SCAN = "com.brivitro.pdaunity.module.function.center.arriveweight.scan.ScanActivity";//到件称重
        public static final String ARRIVE_WEIGH_BASE_INFO_UPDATE = "com.brivitro.pdaunity.module.function.center.arriveweight.baseinfo.BaseinfoUpdateActivity";//到件称重基础信息

        /**
         * CAR_ARRIVE_DELIVERY_SCAN's class sits directly in center.arrivedelivery, with no
         * companion pages listed.
         */
        public static final String CAR_ARRIVE_DELIVERY_SCAN = "com.brivitro.pdaunity.module.function.center.arrivedelivery.CarArriveDeliveryScanActivity";//车到投递扫描
        public static final String AIR_SEND_SCAN_CHECK_SWITCH = "com.brivitro.pdaunity.module.function.center.airsend.checkswitch.FunctionCheckSwitchActivity";//航空发功能子项
        public static final String AIR_SEND_SCAN = "com.brivitro.pdaunity.module.function.center.airsend.AirSendScanActivity";//航空发
        public static final String AIR_SEND_CONFIG = "com.brivitro.pdaunity.module.function.center.airsend.config.AirSendConfigActivity";//航空发配置项
        public static final String AIR_SEND_BASE_INFO_UPDATE = "com.brivitro.pdaunity.module.function.center.airsend.baseinfo.AirSendBaseinfoUpdateActivity";//航空发基础信息

        public static final String AUTO_SORT_SCAN_CHECK_SWITCH = "com.brivitro.pdaunity.module.function.center.autosort.checkswitch.FunctionCheckSwitchActivity";//自动分拣功能子项
        public static final String AUTO_SORT_CONFIG = "com.brivitro.pdaunity.module.function.center.autosort.config.AutoSortConfigActivity";//自动分拣配置项
        public static final String AUTO_SORT_SCAN = "com.brivitro.pdaunity.module.function.center.autosort.scan.AutoSortScanActivity";//自动分拣
        public static final String AUTO_SORT_BASE_INFO_UPDATE = "com.brivitro.pdaunity.module.function.center.autosort.baseinfo.AutoSortBaseinfoUpdateActivity";//自动分拣基础信息设置

        public static final String BRANCH_SEND_CAR_CHECK_SWITCH = "com.brivitro.pdaunity.module.function.center.branchsendcar.checkswitch.FunctionCheckSwitchActivity";//支线发车功能子项
        public static final String BRANCH_SEND_CAR_BASE_INFO_UPDATE = "com.brivitro.pdaunity.module.function.center.branchsendcar.baseinfo.BranchSendCarBaseInfoUpdateActivity";//支线发车基础信息
        public static final String BRANCH_SEND_CAR = "com.brivitro.pdaunity.module.function.center.branchsendcar.BranchSendCarActivity";//支线发车
        public static final String BRANCH_SEND_CAR_CONFIG = "com.brivitro.pdaunity.module.function.center.branchsendcar.config.BranchSendCarConfigActivity";//支线发车配置项

        /**
         * SEND_CAR_NEW and its base-info field carry a NEW suffix, which keeps them apart from
         * FunctionPub.SEND_CAR_SCAN; the class is SendCarActivity in center.sendcar.
         */
        public static final String SEND_CAR_NEW = "com.brivitro.pdaunity.module.function.center.sendcar.SendCarActivity";//发车（新）
        public static final String SEND_CAR_BASE_INFO_UPDATE_NEW = "com.brivitro.pdaunity.module.function.center.sendcar.baseinfo.SendCarBaseInfoUpdateActivity";//发车（新）基础信息设置

        public static final String ARRIVE_SEND_BASE_INFO_UPDATE = "com.brivitro.pdaunity.module.function.center.arrivesend.baseinfo.ArriveSendBaseInfoUpdateActivity";//到件发基础信息
        public static final String ARRIVE_SEND_SCAN_SWITCH = "com.brivitro.pdaunity.module.function.center.arrivesend.checkswitch.FunctionCheckSwitchActivity";//到件发功能子项
        public static final String ARRIVE_SEND_CONFIG = "com.brivitro.pdaunity.module.function.center.arrivesend.config.ArriveSendConfigActivity";//到件发配置项
        public static final String ARRIVE_SEND_SCAN = "com.brivitro.pdaunity.module.function.center.arrivesend.scan.ArriveSendScanActivity";//到件发

        public static final String SEND_SCAN_CHECK_SWITCH = "com.brivitro.pdaunity.module.function.center.send.checkswitch.FunctionCheckSwitchActivity";//发件功能子项
        public static final String SEND_SCAN_CONFIG = "com.brivitro.pdaunity.module.function.center.send.config.SendConfigActivity";//发件配置项
        public static final String SEND_SCAN = "com.brivitro.pdaunity.module.function.center.send.scan.SendScanActivity";//发件
        /**
         * SEND_BASE_INFO_UPDATE has no counterpart in FunctionSite's send flow, which lists only
         * switch, config and scan.
         */
        public static final String SEND_BASE_INFO_UPDATE = "com.brivitro.pdaunity.module.function.center.send.baseinfo.SendBaseInfoUpdateActivity";//发件基础信息

        public static final String SEND_WEIGHT_SCAN_CHECK_SWITCH = "com.brivitro.pdaunity.module.function.center.sendweight.checkswitch.FunctionCheckSwitchActivity";//发件称重功能子项
        public static final String SEND_WEIGHT_SCAN_CONFIG = "com.brivitro.pdaunity.module.function.center.sendweight.config.SendWeightConfigActivity";//发件称重配置项
        public static final String SEND_WEIGHT_SCAN = "com.brivitro.pdaunity.module.function.center.sendweight.scan.SendWeightScanActivity";//发件称重
        /**
         * WEIGH_BRIDGE_SCAN has its own weighbridge package, not sendweight, though it is listed
         * with the send-weight fields.
         */
        public static final String WEIGH_BRIDGE_SCAN = "com.brivitro.pdaunity.module.function.center.weighbridge.WeighbridgeScanActivity";//称重过磅

        public static final String LOAD_CAR_CHECK_SWITCH = "com.brivitro.pdaunity.module.function.center.loadcar.checkswitch.FunctionCheckSwitchActivity";//装车功能子项
        /**
         * The load-car scan class sits directly in center.loadcar, with its switch and base-info
         * pages in subpackages.
         */
        public static final String LOAD_CAR_SCAN = "com.brivitro.pdaunity.module.function.center.loadcar.LoadCarScanActivity";//装车扫描
        public static final String LOAD_CAR_BASE_INFO_UPDATE = "com.brivitro.pdaunity.module.function.center.loadcar.baseinfo.LoadCarBaseInfoUpdateActivity";//装车基础信息

        /**
         * The smart-arrive flow lists only scan and config, in its scan and config subpackages.
         */
        public static final String SMART_ARRIVE_SCAN = "com.brivitro.pdaunity.module.function.center.smartarrive.scan.SmartArriveScanActivity";//智能到件扫描
        public static final String SMART_ARRIVE_SCAN_CONFIG = "com.brivitro.pdaunity.module.function.center.smartarrive.config.SmartArriveConfigActivity";//智能到件配置

    }

    //公共页
    public static final class Web {
        /**
         * Web pages sit under component.web rather than module, as the Support pickers sit under
         * component.support.
         */
        public static final String WEB = "com.brivitro.pdaunity.component.web.WebActivity";//H5中间页
        public static final String ENV = "com.brivitro.pdaunity.component.web.EnvActivity";//环境切换页
    }

    //首页
    public static final class Index {
        /**
         * Index values live under module.index. The two upload pages share the upload package,
         * split into record and task subpackages.
         */
        public static final String FUNCTION = "com.brivitro.pdaunity.module.index.more.FunctionActivity";//模块：全部功能
        public static final String NOTIFY = "com.brivitro.pdaunity.module.index.notify.NotifyActivity";//公告列表
        public static final String NOTIFY_DETAIL = "com.brivitro.pdaunity.module.index.notify.detail.NotifyDetailActivity";//公告详情
        public static final String INDEX_UPLOAD_RECORD = "com.brivitro.pdaunity.module.index.upload.record.UploadRecordActivity";//上传记录
        public static final String INDEX_UPLOAD_TASK = "com.brivitro.pdaunity.module.index.upload.task.UploadTaskActivity";//上传任务
    }

    //系统设置
    public static final class Setting {
        /**
         * Setting values live under module.setting, in one subpackage per area: scan, normal,
         * function, ping, upload, baseinfo, about and more.
         */
        public static final String SCAN = "com.brivitro.pdaunity.module.setting.scan.ScanSettingActivity";//扫描设置
        public static final String NORMAL = "com.brivitro.pdaunity.module.setting.normal.NormalSettingActivity";//普通设置

        public static final String NORMAL_BLUETOOTH = "com.brivitro.pdaunity.module.setting.normal.bluetooth.BluetoothSettingActivity";//普通设置：蓝牙打印机设置
        public static final String NORMAL_RFID = "com.brivitro.pdaunity.module.setting.normal.rfid.RFIDSettingActivity";//普通设置：RFID设置
        /**
         * The pickimage pages split into list, browse, take and camerax subpackages.
         * NOT_CAMERA_X_LIST names TakePictureActivity in pickimage.take, and the two camerax
         * fields share pickimage.camerax.
         */
        public static final String NORMAL_IMAGE_LIST = "com.brivitro.pdaunity.module.setting.normal.pickimage.list.ImageListActivity";//普通设置：图片列表(旧)
        public static final String NORMAL_IMAGE_BROWSE = "com.brivitro.pdaunity.module.setting.normal.pickimage.browse.ImageBrowseActivity";//普通设置：图片浏览(旧)
        public static final String NOT_CAMERA_X_LIST = "com.brivitro.pdaunity.module.setting.normal.pickimage.take.TakePictureActivity";//普通设置: 拍照(老版本)
        public static final String NORMAL_TAKE_PICTURE_LIST = "com.brivitro.pdaunity.module.setting.normal.pickimage.camerax.CameraxActivity";//普通设置：camerax框架选择照片
        public static final String NORMAL_VOLUME = "com.brivitro.pdaunity.module.setting.normal.volume.VolumeSettingActivity";//普通设置：系统音量设置
        public static final String NORMAL_TAKE_VIDEO = "com.brivitro.pdaunity.module.setting.normal.pickimage.camerax.TakeVideoActivity";//普通设置：camerax框架录像界面

        /**
         * FUNCTION_CHECK_SWITCH names another FunctionCheckSwitchActivity, this one in
         * setting.function, separate from the per-flow ones in FunctionSite and FunctionCenter.
         */
        public static final String FUNCTION_CHECK_SWITCH = "com.brivitro.pdaunity.module.setting.function.FunctionCheckSwitchActivity";//功能子项

        public static final String PING = "com.brivitro.pdaunity.module.setting.ping.PingActivity";//ping
        public static final String UPLOAD = "com.brivitro.pdaunity.module.setting.upload.UploadSettingActivity";//上传
        public static final String BASE_INFO = "com.brivitro.pdaunity.module.setting.baseinfo.BaseInfoActivity";//基础信息

        /**
         * Each base-info subpage has its own subpackage under setting.baseinfo, and the subpackage
         * names do not always match the field names, for example customerinfo and nopointinfo.
         */
        public static final String BASE_INFO_SITE_INFO = "com.brivitro.pdaunity.module.setting.baseinfo.siteinfo.SiteInfoActivity";//网点
        public static final String BASE_INFO_GOODS_INFO = "com.brivitro.pdaunity.module.setting.baseinfo.goodsinfo.GoodsInfoActivity";//品名
        public static final String BASE_INFO_BACK_OBJECT_INFO = "com.brivitro.pdaunity.module.setting.baseinfo.backinfo.BackObjectInfoActivity";//退货对象
        public static final String BASE_INFO_CLASSES_INFO = "com.brivitro.pdaunity.module.setting.baseinfo.classesinfo.ClassesInfoActivity";//运营班次
        public static final String BASE_INFO_CUSTOMER_INFO = "com.brivitro.pdaunity.module.setting.baseinfo.customerinfo.CustomerInfoActivity";//下线标识
        public static final String BASE_INFO_ADDED_SERVICE_INFO = "com.brivitro.pdaunity.module.setting.baseinfo.addedserviceinfo.AddedServiceInfoActivity";//增值服务
        public static final String BASE_INFO_MARK_INFO = "com.brivitro.pdaunity.module.setting.baseinfo.markinfo.MarkInfoActivity";//标识类型
        public static final String BASE_INFO_TRANSIT_COMPANY_INFO = "com.brivitro.pdaunity.module.setting.baseinfo.transitcompany.TransitCompanyInfoActivity";//转运公司
        public static final String BASE_INFO_AIR_SITE_INFO = "com.brivitro.pdaunity.module.setting.baseinfo.airsiteinfo.AirSiteInfoActivity";//空运班次
        public static final String BASE_INFO_USER_INFO = "com.brivitro.pdaunity.module.setting.baseinfo.userinfo.UserInfoActivity";//用户工号
        public static final String BASE_INFO_THREE_CODE_INFO = "com.brivitro.pdaunity.module.setting.baseinfo.threecode.ThreeCodeInfoActivity";//三段码
        public static final String BASE_INFO_TRAILER_INFO = "com.brivitro.pdaunity.module.setting.baseinfo.trailerinfo.TrailerInfoActivity";//拖挂车信息
        public static final String BASE_INFO_AREA_CODE_INFO = "com.brivitro.pdaunity.module.setting.baseinfo.areacode.AreaCodeInfoActivity";//区码信息
        public static final String BASE_INFO_CAR_INFO = "com.brivitro.pdaunity.module.setting.baseinfo.carinfo.CarInfoActivity";//车辆信息
        public static final String BASE_INFO_SORTING_INFO = "com.brivitro.pdaunity.module.setting.baseinfo.sortinginfo.SortingInfoActivity";//分拣信息
        public static final String BASE_INFO_EXCEPTION_INFO = "com.brivitro.pdaunity.module.setting.baseinfo.exceptioninfo.ExceptionInfoActivity";//异常信息
        public static final String BASE_INFO_NO_POINT_INFO = "com.brivitro.pdaunity.module.setting.baseinfo.nopointinfo.NoPointInfoActivity";//未到网点
        public static final String BASE_INFO_REMIND_POINT_INFO = "com.brivitro.pdaunity.module.setting.baseinfo.remindpointinfo.RemindPointInfoActivity";//提示网点
        public static final String BASE_POST_INFO = "com.brivitro.pdaunity.module.setting.baseinfo.postinfo.PostInfoActivity";//岗位信息
        /**
         * BASE_INFO_INCREMENT_LABEL_INFO is grouped with the base-info fields, but its class is in
         * setting.incrementlabel, outside setting.baseinfo.
         */
        public static final String BASE_INFO_INCREMENT_LABEL_INFO = "com.brivitro.pdaunity.module.setting.incrementlabel.IncrementLabelActivity";//增值标签信息


        public static final String ABOUT = "com.brivitro.pdaunity.module.setting.about.AboutActivity";//关于
        public static final String ADD_SERVICE = "com.brivitro.pdaunity.module.setting.addservice.AddServiceSettingActivity";//增值服务-开关绑定
        public static final String DOWNLOAD = "com.brivitro.pdaunity.module.setting.download.DownloadActivity";//下载
        public static final String HELP = "com.brivitro.pdaunity.module.setting.help.HelpActivity";//帮助

        public static final String DEV_TOOLS = "com.brivitro.pdaunity.module.setting.devtools.DevToolsActivity";//开发者工具入口页
        public static final String DEV_TOOLS_ACTIVITY_LOAD_TIME = "com.brivitro.pdaunity.module.setting.devtools.activityloadtime.ActivityLoadTimeActivity";//开发者工具：页面加载时间测试
        public static final String DEV_TOOLS_UPLOAD_TEST = "com.brivitro.pdaunity.module.setting.devtools.upload.UploadTestMenuActivity";//开发者工具：上传
        /**
         * The upload count test sits in an upload.count subpackage, below the upload menu page
         * named by DEV_TOOLS_UPLOAD_TEST.
         */
        public static final String DEV_TOOLS_UPLOAD_COUNT_TEST = "com.brivitro.pdaunity.module.setting.devtools.upload.count.UploadCountTestActivity";//开发者工具：上传计数测试
        /**
         * BAR_CODE and RFID_TEST lack the DEV_TOOLS_ prefix, yet their classes are in the devtools
         * tree like the other developer-tool fields.
         */
        public static final String BAR_CODE = "com.brivitro.pdaunity.module.setting.devtools.barcode.BarCodeActivity";//开发者工具：条码生成
        public static final String DEV_TOOLS_MAXLIST = "com.brivitro.pdaunity.module.setting.devtools.maxlist.MaxListActivity";//开发者工具：MaxList页面
        public static final String RFID_TEST = "com.brivitro.pdaunity.module.setting.devtools.rfid.RFIDTestActivity";//模块RFID测试页面
    }

}
