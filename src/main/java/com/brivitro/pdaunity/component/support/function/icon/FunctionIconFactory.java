/*
 * Turns an integer function key into a FunctionIcon for one menu entry: a display label, a
 * drawable resource and the fully qualified class name of the screen it routes to. getIcon fills a
 * fresh builder by testing the key against three switches in turn, one per group of FunctionType
 * constants (Site, Center, then Pub). It then rejects any key that left the builder without a
 * name, passes the builder to FunctionRouter.setup, and builds the result. No state is kept
 * between calls, and one Pub entry also attaches a URL taken from HttpEnvConfig under the key
 * "url".
 */
package com.brivitro.pdaunity.component.support.function.icon;

import com.brivitro.pdaunity.component.enums.scan.FunctionType;
import com.brivitro.pdaunity.component.http.HttpEnvConfig;
import com.brivitro.pdaunity.component.support.R;
import com.brivitro.pdaunity.component.support.function.router.FunctionRouter;

/**
 * Has no fields and is never instantiated here. The single static method is the whole lookup
 * table, so adding a menu function means adding a case to the matching group's switch below. That
 * case must set a name, because the name is what the final check tests; icon and router are not
 * checked by this class.
 */
public class FunctionIconFactory {

    /**
     * Returns a new FunctionIcon for key, or throws IllegalArgumentException when no case in any
     * group claims the key. Example: passing FunctionType.Center.UNLOAD_CAR_SACN falls through the
     * site switch (unless a Site constant happens to share its value), then sets label 卸车扫描, icon
     * ic_function_unload_car_scan and the center unload router. It matches nothing in the Pub
     * switch, passes the name check, goes through FunctionRouter.setup and is built.
     */
    public static FunctionIcon getIcon(int key) {

        // A new builder on every call keeps results independent: nothing set while looking up one
        // key can leak into the icon returned for another, and concurrent callers do not share a
        // builder.
        FunctionIcon.Builder builder = new FunctionIcon.Builder();
        // The raw key is stored before any lookup, so it is on the builder whatever the switches
        // do. For a key that matches no case, it is the only value this method sets before the
        // name check.
        builder.setFunctionType(key);

        // 网点
        switch (key) {
            // None of the three switches returns early, so all of them always run one after
            // another. Case labels only need to be distinct inside a single switch. If a Site
            // constant had the same value as a Center or Pub constant, the later switch would
            // overwrite the name, icon and router set here, and the later group would win.
            case FunctionType.Site.CREATE_PACKAGE_SCAN: { // 建包扫描
                // Router targets are plain strings holding fully qualified class names, so the
                // compiler does not check them. Moving or renaming a target class leaves the case
                // pointing at a name that no longer exists until this string is edited to match.
                builder.setName("建包扫描")
                        .setIcon(R.drawable.ic_function_create_package_scan)
                        .setRouter("com.brivitro.pdaunity.module.function.site.createpackage.CreatePackageScanActivity");
                break;
            }
            case FunctionType.Site.SEND_EXPRESS_SCAN: { // 发件扫描
                builder.setName("发件扫描")
                        .setIcon(R.drawable.ic_function_sending_scan)
                        .setRouter("com.brivitro.pdaunity.module.function.site.send.scan.SendScanActivity");
                break;
            }
            case FunctionType.Site.ARRIVE_EXPRESS_SCAN: { // 到件扫描
                builder.setName("到件扫描")
                        .setIcon(R.drawable.ic_function_arrive_scan)
                        .setRouter("com.brivitro.pdaunity.module.function.site.arrive.scan.ArriveScanActivity");
                break;
            }
            case FunctionType.Site.DISPATCH_EXPRESS_SCAN: { // 派件扫描
                builder.setName("派件扫描")
                        .setIcon(R.drawable.ic_function_delivery_scan)
                        .setRouter("com.brivitro.pdaunity.module.function.site.dispatch.DispatchScanActivity");
                break;
            }
            case FunctionType.Site.ARRIVE_DISPATCH_EXPRESS_SCAN: { // 到派扫描
                builder.setName("到派扫描")
                        .setIcon(R.drawable.ic_function_arrive_delivery_express_scan)
                        .setRouter("com.brivitro.pdaunity.module.function.site.arrivedispatch.scan.ArriveDispatchedScanActivity");
                break;
            }
            // The router string names an AutoSortBaseinfoUpdateActivity rather than a class ending
            // in ScanActivity. The Center auto-sort entry and both air-sending entries follow the
            // same base-info pattern, each under its own package.
            case FunctionType.Site.AUTO_SORT_EXPRESS_SCAN: { // 自动分拣
                builder.setName("自动分拣")
                        .setIcon(R.drawable.ic_function_auto_sorting)
                        .setRouter("com.brivitro.pdaunity.module.function.site.autosort.baseinfo.AutoSortBaseinfoUpdateActivity");
                break;
            }
            case FunctionType.Site.SITE_ACCEPT_EXPRESS: { // 网点收件
                builder.setName("网点收件")
                        .setIcon(R.drawable.ic_function_site_accept_express)
                        .setRouter("com.brivitro.pdaunity.module.function.site.siteaccept.SiteAcceptScanActivity");
                break;
            }
            // The non-contract entry further down routes into a realname package nested under this
            // same contractaccept package. Moving this package therefore affects both router
            // strings.
            case FunctionType.Site.CONTRACT_ACCEPT_EXPRESS: { // 协约收件
                builder.setName("协约收件")
                        .setIcon(R.drawable.ic_function_contract_accept_express)
                        .setRouter("com.brivitro.pdaunity.module.function.site.contractaccept.scan.ContractAcceptScanActivity");
                break;
            }
            case FunctionType.Site.ACCEPT_SEND_SCAN: { // 收发扫描
                builder.setName("收发扫描")
                        .setIcon(R.drawable.ic_function_accept_express_task)
                        .setRouter("com.brivitro.pdaunity.module.function.site.acceptsend.scan.AcceptSendScanActivity");
                break;
            }
            case FunctionType.Site.ACCEPT_EXPRESS_WEIGH_SCAN: { // 收件称重
                builder.setName("收件称重")
                        .setIcon(R.drawable.ic_function_accept_express_weigh)
                        .setRouter("com.brivitro.pdaunity.module.function.site.acceptweigh.scan.AcceptExpressWeighActivity");
                break;
            }
            case FunctionType.Site.AIR_ARRIVE_EXPRESS: { // 航空到件
                builder.setName("航空到件")
                        .setIcon(R.drawable.ic_function_air_arrive_express)
                        .setRouter("com.brivitro.pdaunity.module.function.site.aviationarrive.scan.AviationArriveScanActivity");
                break;
            }
            case FunctionType.Site.AIR_SENDING_EXPRESS: { // 航空发件
                builder.setName("航空发件")
                        .setIcon(R.drawable.ic_function_air_sending_express)
                        .setRouter("com.brivitro.pdaunity.module.function.site.airsend.baseinfo.AirSendBaseinfoUpdateActivity");
                break;
            }
            // The router's simple class name is just ScanActivity, and the Center arrive-weigh
            // entry also points at a class called ScanActivity. Only the package part of the two
            // strings tells them apart, so keep the full path intact when editing either one.
            case FunctionType.Site.ARRIVE_EXPRESS_WEIGH_SCAN: { // 到件称重
                builder.setName("到件称重")
                        .setIcon(R.drawable.ic_function_arrive_express_weigh)
                        .setRouter("com.brivitro.pdaunity.module.function.site.arriveweight.scan.ScanActivity");
                break;
            }
            case FunctionType.Site.SEND_EXPRESS_WEIGH_SCAN: { // 发件称重
                builder.setName("发件称重")
                        .setIcon(R.drawable.ic_function_sending_express_weigh)
                        .setRouter("com.brivitro.pdaunity.module.function.site.sendweight.scan.SendWeightScanActivity");
                break;
            }
            // Uses the same icon resource as the site repair-report entry further down. Entries
            // are distinguished by key, label and router, not by icon, so sharing a drawable is
            // allowed.
            case FunctionType.Site.REPAIR_RECEIVE: { // 维修接收
                builder.setName("维修接收")
                        .setIcon(R.drawable.ic_function_recycle_bag_repair)
                        .setRouter("com.brivitro.pdaunity.module.function.site.recyclebag.repairreceive.RepairReceiveActivity");
                break;
            }
            case FunctionType.Site.LEAVE_FACTORY: { // 出厂出库
                builder.setName("出厂出库")
                        .setIcon(R.drawable.ic_function_recycle_bag_leave)
                        .setRouter("com.brivitro.pdaunity.module.function.site.recyclebag.leavefactory.LeaveFactoryActivity");
                break;
            }
            case FunctionType.Site.RECYCLE_BAG_EMPTY_SEND: { // 空袋子发出
                builder.setName("空袋子发出")
                        .setIcon(R.drawable.ic_function_recycle_bag_empty_send)
                        .setRouter("com.brivitro.pdaunity.module.function.site.recyclebag.empty.EmptySendActivity");
                break;
            }
            // The constant name is spelled SACN here and in several other groups. It must be
            // referenced exactly as declared in FunctionType, or this case will not compile.
            case FunctionType.Site.RECYCLE_BAG_REPAIR_SACN: { // 网点报修
                builder.setName("网点报修")
                        .setIcon(R.drawable.ic_function_recycle_bag_repair)
                        .setRouter("com.brivitro.pdaunity.module.function.site.recyclebag.repair.RepairBagActivity");
                break;
            }
            case FunctionType.Site.SITE_AKEY_ACCEPT_EXPRESS: { // 一键揽收
                builder.setName("一键揽收")
                        .setIcon(R.drawable.ic_function_one_key_collection_express)
                        .setRouter("com.brivitro.pdaunity.module.function.site.akeyaccept.SiteAKeyAcceptScanActivity");
                break;
            }
            case FunctionType.Site.REAL_NAME_RECEIVE: { // 非协约收件
                builder.setName("非协约收件")
                        .setIcon(R.drawable.ic_function_real_name_receive)
                        .setRouter("com.brivitro.pdaunity.module.function.site.contractaccept.realname.RealNameReceiveActivity");
                break;
            }
            case FunctionType.Site.ARRIVE_SEND_SCAN: { // 到发扫描
                builder.setName("到发扫描")
                        .setIcon(R.drawable.ic_function_arrive_sending_scan)
                        .setRouter("com.brivitro.pdaunity.module.function.site.arrivesend.scan.ArriveSendScanActivity");
                break;
            }
            case FunctionType.Site.ACCEPT_WEIGH_SAME_CITY_SCAN: { // 同城揽收
                builder.setName("同城揽收")
                        .setIcon(R.drawable.ic_function_accept_express_weigh)
                        .setRouter("com.brivitro.pdaunity.module.function.site.acceptsamecity.scan.AcceptSameCityActivity");
                break;
            }
            // A constant named RECYCLE_BAG_SCRAP_SACN also exists in FunctionType.Pub, with a
            // different label and a BagScrapActivity under the pub package. The two are separate
            // constants resolved in separate switches, so which entry is produced depends only on
            // the numeric key the caller passes.
            case FunctionType.Site.RECYCLE_BAG_SCRAP_SACN: { // 厂商申诉
                builder.setName("厂商申诉")
                        .setIcon(R.drawable.ic_function_site_bag_scrap)
                        .setRouter("com.brivitro.pdaunity.module.function.site.recyclebag.scrap.BagScrapActivity");
                break;
            }
            case FunctionType.Site.SITE_BRANCH_SEND_CAR: { // 支线发车
                builder.setName("支线发车")
                        .setIcon(R.drawable.ic_function_branch_line_dispatch_car)
                        .setRouter("com.brivitro.pdaunity.module.function.site.branchsendcar.BranchSendCarActivity");
                break;
            }
            case FunctionType.Site.UNLOAD_CAR_SACN: { // 卸车扫描
                builder.setName("卸车扫描")
                        .setIcon(R.drawable.ic_function_unload_car_scan)
                        .setRouter("com.brivitro.pdaunity.module.function.site.unload.UnloadCarScanActivity");
                break;
            }
            // This entry, the same-city and Huaqiang entries, and the plain accept-weigh entry all
            // reuse ic_function_accept_express_weigh. Changing that drawable changes all four menu
            // tiles at once.
            case FunctionType.Site.RECYCLE_BOX_ACCEPT: { // 循环箱收件
                builder.setName("循环箱收件")
                        .setIcon(R.drawable.ic_function_accept_express_weigh)
                        .setRouter("com.brivitro.pdaunity.module.function.site.recycleboxaccept.scan.RecycleBoxAcceptActivity");
                break;
            }
            case FunctionType.Site.HUAQIANG_ACCEPT_EXPRESS_WEIGH_SCAN: { // 华强收件
                builder.setName("华强收件")
                        .setIcon(R.drawable.ic_function_accept_express_weigh)
                        .setRouter("com.brivitro.pdaunity.module.function.site.huaqiang.scan.HuaQiangAcceptExpressWeighActivity");
                break;
            }
            case FunctionType.Site.BACK_SCAN_DISPATCH_EXPRESS_SCAN: {// 退件扫派
                builder.setName("退件扫派")
                        .setIcon(R.drawable.ic_function_delivery_scan)
                        .setRouter("com.brivitro.pdaunity.module.function.site.backdispatch.BackScanDispatchActivity");
                break;
            }
        }


        // 中心
        switch (key) {
            // Center entries repeat several Site labels, such as this one, but route to classes
            // under the center package instead of the site package. The label alone does not say
            // which group an icon came from; the key and router do.
            case FunctionType.Center.CREATE_PACKAGE_SCAN: {// 建包扫描
                builder.setName("建包扫描")
                        .setIcon(R.drawable.ic_function_create_package_scan)
                        .setRouter("com.brivitro.pdaunity.module.function.center.createpackage.CreatePackageScanActivity");
                break;
            }
            case FunctionType.Center.SEND_EXPRESS_SCAN: {// 发件扫描
                builder.setName("发件扫描")
                        .setIcon(R.drawable.ic_function_sending_scan)
                        .setRouter("com.brivitro.pdaunity.module.function.center.send.scan.SendScanActivity");
                break;
            }
            case FunctionType.Center.ARRIVE_EXPRESS_SCAN: { // 到件扫描
                builder.setName("到件扫描")
                        .setIcon(R.drawable.ic_function_arrive_scan)
                        .setRouter("com.brivitro.pdaunity.module.function.center.arrive.scan.ArriveScanActivity");
                break;
            }
            case FunctionType.Center.AUTO_SORT_EXPRESS_SCAN: { // 自动分拣
                builder.setName("自动分拣")
                        .setIcon(R.drawable.ic_function_auto_sorting)
                        .setRouter("com.brivitro.pdaunity.module.function.center.autosort.baseinfo.AutoSortBaseinfoUpdateActivity");
                break;
            }
            case FunctionType.Center.AIR_ARRIVE_EXPRESS: { // 航空到件
                builder.setName("航空到件")
                        .setIcon(R.drawable.ic_function_air_arrive_express)
                        .setRouter("com.brivitro.pdaunity.module.function.center.aviationarrive.AviationArriveScanActivity");
                break;
            }
            case FunctionType.Center.AIR_SENDING_EXPRESS: { // 航空发件
                builder.setName("航空发件")
                        .setIcon(R.drawable.ic_function_air_sending_express)
                        .setRouter("com.brivitro.pdaunity.module.function.center.airsend.baseinfo.AirSendBaseinfoUpdateActivity");
                break;
            }
            case FunctionType.Center.ARRIVE_EXPRESS_WEIGH_SCAN: { // 到件称重
                builder.setName("到件称重")
                        .setIcon(R.drawable.ic_function_arrive_express_weigh)
                        .setRouter("com.brivitro.pdaunity.module.function.center.arriveweight.scan.ScanActivity");
                break;
            }
            case FunctionType.Center.SEND_EXPRESS_WEIGH_SCAN: { // 发件称重
                builder.setName("发件称重")
                        .setIcon(R.drawable.ic_function_sending_express_weigh)
                        .setRouter("com.brivitro.pdaunity.module.function.center.sendweight.scan.SendWeightScanActivity");
                break;
            }
            case FunctionType.Center.HOLDUP_WAREHOUSE_EXPRESS_SCAN: { // 留仓件扫描
                builder.setName("留仓件扫描")
                        .setIcon(R.drawable.ic_function_holdup_warehouse_express_scan)
                        .setRouter("com.brivitro.pdaunity.module.function.center.detain.DetainScanActivity");
                break;
            }
            case FunctionType.Center.DETAIN_REGISTER_SCAN: {// 留仓登记
                builder.setName("留仓登记")
                        .setIcon(R.drawable.ic_function_holdup_warehouse_register)
                        .setRouter("com.brivitro.pdaunity.module.function.center.detainregister.DetainRegisterActivity");
                break;
            }
            case FunctionType.Center.ALLOCATION_DISPATCH: {// 调拨发出
                builder.setName("调拨发出")
                        .setIcon(R.drawable.ic_function_recycle_bag_allot)
                        .setRouter("com.brivitro.pdaunity.module.function.center.recyclebag.allotdispatch.AllotDispatchActivity");
                break;
            }
            // Shares the center repair icon with the return-to-factory entry below. The router
            // here names a list activity, while the site repair entry routes to a
            // RepairBagActivity.
            case FunctionType.Center.RECYCLE_BAG_REPAIR_SACN: { // 中心报修
                builder.setName("中心报修")
                        .setIcon(R.drawable.ic_function_center_recycle_bag_repair)
                        .setRouter("com.brivitro.pdaunity.module.function.center.recyclebag.repair.RepairBagListActivity");
                break;
            }
            case FunctionType.Center.CAR_ARRIVE_DELIVERY_SACN: { // 到车交货
                builder.setName("到车交货")
                        .setIcon(R.drawable.ic_function_arrive_car_delivery)
                        .setRouter("com.brivitro.pdaunity.module.function.center.arrivedelivery.CarArriveDeliveryScanActivity");
                break;
            }
            case FunctionType.Center.SMART_ARRIVE_EXPRESS_SCAN: { // 智能扫描
                builder.setName("智能扫描")
                        .setIcon(R.drawable.ic_function_smart_arrive_express)
                        .setRouter("com.brivitro.pdaunity.module.function.center.smartarrive.scan.SmartArriveScanActivity");
                break;
            }
            case FunctionType.Center.CENTER_ARRIVE_SEND_SCAN: { // 到发扫描
                builder.setName("到发扫描")
                        .setIcon(R.drawable.ic_function_arrive_sending_scan)
                        .setRouter("com.brivitro.pdaunity.module.function.center.arrivesend.scan.ArriveSendScanActivity");
                break;
            }
            case FunctionType.Center.RETURN_REPAIR: { // 返厂维修
                builder.setName("返厂维修")
                        .setIcon(R.drawable.ic_function_center_recycle_bag_repair)
                        .setRouter("com.brivitro.pdaunity.module.function.center.recyclebag.returnrepair.ReturnRepairActivity");
                break;
            }
            case FunctionType.Center.LOAD_CAR_SCAN: { // 新发车扫描
                builder.setName("新发车扫描")
                        .setIcon(R.drawable.ic_function_center_load_car)
                        .setRouter("com.brivitro.pdaunity.module.function.center.loadcar.LoadCarScanActivity");
                break;
            }
            case FunctionType.Center.INVENTORY_SCAN: { // 滞留查询
                builder.setName("滞留查询")
                        .setIcon(R.drawable.ic_function_recycle_bag_inventory)
                        .setRouter("com.brivitro.pdaunity.module.function.center.recyclebag.inventory.InventoryActivity");
                break;
            }
            // Reuses the arrive-car-delivery icon from the entry above while routing to a
            // weighbridge activity. Only the label and router tell these two tiles apart.
            case FunctionType.Center.WEIGH_BRIDGE_SCAN: { // 地磅称重
                builder.setName("地磅称重")
                        .setIcon(R.drawable.ic_function_arrive_car_delivery)
                        .setRouter("com.brivitro.pdaunity.module.function.center.weighbridge.WeighbridgeScanActivity");
                break;
            }
            case FunctionType.Center.CENTER_BRANCH_SEND_CAR: { // 支线发车
                builder.setName("支线发车")
                        .setIcon(R.drawable.ic_function_branch_line_dispatch_car)
                        .setRouter("com.brivitro.pdaunity.module.function.center.branchsendcar.BranchSendCarActivity");
                break;
            }
            case FunctionType.Center.UNLOAD_CAR_SACN: { // 卸车扫描
                builder.setName("卸车扫描")
                        .setIcon(R.drawable.ic_function_unload_car_scan)
                        .setRouter("com.brivitro.pdaunity.module.function.center.unload.UnloadCarScanActivity");
                break;
            }
            case FunctionType.Center.STOCK_CHECK_SCAN: { // 库存盘点
                builder.setName("库存盘点")
                        .setIcon(R.drawable.ic_function_center_stock_check)
                        .setRouter("com.brivitro.pdaunity.module.function.center.recyclebag.stockcheck.StockCheckActivity");
                break;
            }
            case FunctionType.Center.MISDEED_REGISTER: { // 违规登记
                builder.setName("违规登记")
                        .setIcon(R.drawable.ic_function_misdeed)
                        .setRouter("com.brivitro.pdaunity.module.function.center.misdeed.MisdeedRegisterActivity");
                break;
            }
            // Shares its icon with LOAD_CAR_SCAN. Its label differs from that entry's label only
            // by the trailing 2, yet it routes to a different class in the sendcar package.
            case FunctionType.Center.SEND_CAR_NEW: { // 新发车扫描2
                builder.setName("新发车扫描2")
                        .setIcon(R.drawable.ic_function_center_load_car)
                        .setRouter("com.brivitro.pdaunity.module.function.center.sendcar.SendCarActivity");
                break;
            }
            case FunctionType.Center.ILLEGAL_UPLOAD_REPORT: { // 装载违规
                builder.setName("装载违规")
                        .setIcon(R.drawable.ic_function_illegal_load)
                        .setRouter("com.brivitro.pdaunity.module.function.center.illegalloadreport.IllegalLoadReportActivity");
                break;
            }

        }

        // 公共
        switch (key) {
            // Pub constants are checked last, so their assignments are the final ones for any key
            // that also appears in an earlier group. Entries here use package paths under
            // module.function.pub.
            case FunctionType.Pub.ARRIVE_SITE_SCAN: { // 到站扫描
                builder.setName("到站扫描")
                        .setIcon(R.drawable.ic_function_site_arrive_car)
                        .setRouter("com.brivitro.pdaunity.module.function.pub.arrivesite.ArriveSiteActivity");
                break;
            }
            case FunctionType.Pub.STAR_ARRIVE_SACN: { // 星联到件
                builder.setName("星联到件")
                        .setIcon(R.drawable.icon_function_pub_star_arrive)
                        .setRouter("com.brivitro.pdaunity.module.function.pub.stararrive.StarArriveScanActivity");
                break;
            }
            case FunctionType.Pub.SEND_CAR_SCAN: { // 发车扫描
                builder.setName("发车扫描")
                        .setIcon(R.drawable.ic_function_dispatch_car_scan)
                        .setRouter("com.brivitro.pdaunity.module.function.pub.sendcar.SendCarScanActivity");
                break;
            }
            case FunctionType.Pub.BAG_RECEIVE_SACN: { // 袋子接收
                builder.setName("袋子接收")
                        .setIcon(R.drawable.ic_function_recycle_bag_receive)
                        .setRouter("com.brivitro.pdaunity.module.function.pub.recyclebag.receive.BagReceiveActivity");
                break;
            }
            case FunctionType.Pub.RETURN_MODIFY_SCAN: { // 退改扫描
                builder.setName("退改扫描")
                        .setIcon(R.drawable.ic_function_return_express_scan)
                        .setRouter("com.brivitro.pdaunity.module.function.pub.rejectscan.RejectScanActivity");
                break;
            }
            case FunctionType.Pub.EXPRESS_RECEIPT_SCAN: { // 快件招领
                // This is the only case that sets a key and value. Its router is a generic web
                // screen class under component.web rather than a module.function screen. The page
                // address comes from HttpEnvConfig.env.LOST_URL and is stored on the builder under
                // the extra key "url", next to the label, icon and router.
                builder.setName("快件招领")
                        .setIcon(R.drawable.ic_function_lost_found_express)
                        .setRouter("com.brivitro.pdaunity.component.web.WebActivity")
                        .setKey("url")
                        .setValue(HttpEnvConfig.env.LOST_URL);
                break;
            }
            case FunctionType.Pub.QUESTION_EXPRESS_SCAN: { // 问题件扫描
                builder.setName("问题件扫描")
                        .setIcon(R.drawable.ic_function_question_express_scan)
                        .setRouter("com.brivitro.pdaunity.module.function.pub.problemscan.ProblemScanActivity");
                break;
            }
            case FunctionType.Pub.TURN_ORDER_SCAN: { // 转单扫描
                builder.setName("转单扫描")
                        .setIcon(R.drawable.ic_function_turn_order_scan)
                        .setRouter("com.brivitro.pdaunity.module.function.pub.turnorder.TurnOrderScanActivity");
                break;
            }
            case FunctionType.Pub.RECYCLE_BAG_SCRAP_SACN: { // 报废登记
                builder.setName("报废登记")
                        .setIcon(R.drawable.ic_function_recycle_bag_scrap)
                        .setRouter("com.brivitro.pdaunity.module.function.pub.recyclebag.scrap.BagScrapActivity");
                break;
            }
            // The constant names in this print group are spelled PINRT, and they must be written
            // exactly as FunctionType.Pub declares them. This case and the two named ones below
            // route to classes under the pub.print package.
            case FunctionType.Pub.PINRT_REJECT_SCAN: { // 拦截件打单
                builder.setName("拦截件打单")
                        .setIcon(R.drawable.icon_function_tgjdd)
                        .setRouter("com.brivitro.pdaunity.module.function.pub.print.reject.PrintRejectActivity");
                break;
            }
            // This label is the integer literal 30013 rather than a FunctionType.Pub constant. It
            // still has to differ from every other label in this switch, or the class will not
            // compile. A caller must pass exactly this number to reach the entry.
            case 30013: { // 无头件打单
                builder.setName("无头件打单")
                        .setIcon(R.drawable.icon_function_wtjdd)
                        .setRouter("com.brivitro.pdaunity.module.function.pub.print.damage.PrintDamageActivity");
                break;
            }
            case FunctionType.Pub.PINRT_LIMIT_SCAN: { // 限发件打单
                builder.setName("限发件打单")
                        .setIcon(R.drawable.icon_function_xfjdd)
                        .setRouter("com.brivitro.pdaunity.module.function.pub.print.limit.PrintLimitActivity");
                break;
            }
            case FunctionType.Pub.PINRT_TRANSFER_SCAN: { // 转单打单
                builder.setName("转单打单")
                        .setIcon(R.drawable.ic_function_transfer_print)
                        .setRouter("com.brivitro.pdaunity.module.function.pub.print.transfer.PrintTransferActivity");
                break;
            }

            // Reuses the transfer-print icon from the case above but routes to a replenish
            // activity in its own print subpackage. Editing that drawable changes both tiles.
            case FunctionType.Pub.DESENSITY_REPLENISH_SCAN: { // 脱敏单补录
                builder.setName("脱敏单补录")
                        .setIcon(R.drawable.ic_function_transfer_print)
                        .setRouter("com.brivitro.pdaunity.module.function.pub.print.replenish.DesensityReplenishActivity");
                break;
            }
        }

        // Every case above sets a non-null literal label, so a key that matched any case always
        // passes this test. A key matched by none of the three switches leaves the name as the
        // Builder started, and that is what this check catches before routing or building.
        if (builder.name == null) {
            // An unknown key is rejected here instead of producing an icon with no label, drawable
            // or router. Callers iterating over configured keys must handle this exception or pass
            // only keys listed in the switches.
            throw new IllegalArgumentException("不能找到此图标，FunctionIconFactory");
        }

        // Runs only after the name check, so it never receives a builder for an unmatched key. It
        // gets the builder while the builder can still be changed, which is after the label, icon,
        // router and optional URL pair are set and before build freezes them into a FunctionIcon.
        FunctionRouter.setup(builder);

        // Each call builds from its own builder, so the caller receives a new FunctionIcon every
        // time rather than a cached shared one.
        return builder.build();
    }

}
