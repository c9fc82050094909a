package com.brivitro.pdaunity.component.support.function.icon;

import com.brivitro.pdaunity.component.http.HttpEnvConfig;
import com.brivitro.pdaunity.component.support.R;
import com.brivitro.pdaunity.component.support.function.router.FunctionRouter;

/**
 * Maps numeric function codes to their display name, drawable and target screen. Site codes are in
 * 70xxx, center codes in 50xxx and shared codes in 30xxx.
 */
public class FunctionIconFactory {

    /**
     * Builds the icon for one function code. The key is stored as the function type before the
     * lookup. Returns a new FunctionIcon on each call and throws IllegalArgumentException for a
     * code with no case.
     */
    public static FunctionIcon getIcon(int key) {

        // Routers are fully qualified Activity class names held as plain strings. Renaming or
        // moving one of those classes does not update the strings here, and the compiler will not
        // flag the mismatch.
        FunctionIcon.Builder builder = new FunctionIcon.Builder();
        builder.setFunctionType(key);

        // 网点
        switch (key) {
            // The three switches run one after another on the same key, but the site (70xxx),
            // center (50xxx) and public (30xxx) codes never overlap. At most one case matches, and
            // the other two switches leave the builder untouched. If a code were ever added to two
            // switches, the later switch would overwrite the name, icon and router set by the
            // earlier one.
            case 70001: { // 建包扫描
                builder.setName("建包扫描")
                        .setIcon(R.drawable.ic_function_create_package_scan)
                        .setRouter("com.brivitro.pdaunity.module.function.site.createpackage.CreatePackageScanActivity");
                break;
            }
            case 70002: { // 发件扫描
                builder.setName("发件扫描")
                        .setIcon(R.drawable.ic_function_sending_scan)
                        .setRouter("com.brivitro.pdaunity.module.function.site.send.scan.SendScanActivity");
                break;
            }
            case 70003: { // 到件扫描
                builder.setName("到件扫描")
                        .setIcon(R.drawable.ic_function_arrive_scan)
                        .setRouter("com.brivitro.pdaunity.module.function.site.arrive.scan.ArriveScanActivity");
                break;
            }
            case 70004: { // 派件扫描
                builder.setName("派件扫描")
                        .setIcon(R.drawable.ic_function_delivery_scan)
                        .setRouter("com.brivitro.pdaunity.module.function.site.dispatch.DispatchScanActivity");
                break;
            }
            case 70005: { // 到派扫描
                builder.setName("到派扫描")
                        .setIcon(R.drawable.ic_function_arrive_delivery_express_scan)
                        .setRouter("com.brivitro.pdaunity.module.function.site.arrivedispatch.scan.ArriveDispatchedScanActivity");
                break;
            }
            // This entry and 70012 route to a base info update screen rather than a scan screen.
            // The matching center codes 50004 and 50006 do the same.
            case 70006: { // 自动分拣
                builder.setName("自动分拣")
                        .setIcon(R.drawable.ic_function_auto_sorting)
                        .setRouter("com.brivitro.pdaunity.module.function.site.autosort.baseinfo.AutoSortBaseinfoUpdateActivity");
                break;
            }
            case 70007: { // 网点收件
                builder.setName("网点收件")
                        .setIcon(R.drawable.ic_function_site_accept_express)
                        .setRouter("com.brivitro.pdaunity.module.function.site.siteaccept.SiteAcceptScanActivity");
                break;
            }
            case 70008: { // 协约收件
                builder.setName("协约收件")
                        .setIcon(R.drawable.ic_function_contract_accept_express)
                        .setRouter("com.brivitro.pdaunity.module.function.site.contractaccept.scan.ContractAcceptScanActivity");
                break;
            }
            case 70009: { // 收发扫描
                builder.setName("收发扫描")
                        .setIcon(R.drawable.ic_function_accept_express_task)
                        .setRouter("com.brivitro.pdaunity.module.function.site.acceptsend.scan.AcceptSendScanActivity");
                break;
            }
            case 70010: { // 收件称重
                builder.setName("收件称重")
                        .setIcon(R.drawable.ic_function_accept_express_weigh)
                        .setRouter("com.brivitro.pdaunity.module.function.site.acceptweigh.scan.AcceptExpressWeighActivity");
                break;
            }
            case 70011: { // 航空到件
                builder.setName("航空到件")
                        .setIcon(R.drawable.ic_function_air_arrive_express)
                        .setRouter("com.brivitro.pdaunity.module.function.site.aviationarrive.scan.AviationArriveScanActivity");
                break;
            }
            case 70012: { // 航空发件
                builder.setName("航空发件")
                        .setIcon(R.drawable.ic_function_air_sending_express)
                        .setRouter("com.brivitro.pdaunity.module.function.site.airsend.baseinfo.AirSendBaseinfoUpdateActivity");
                break;
            }
            // Both this entry and 50007 point to a class named ScanActivity. The site and center
            // packages keep the two targets distinct, so the package part of the router must not
            // be dropped.
            case 70013: { // 到件称重
                builder.setName("到件称重")
                        .setIcon(R.drawable.ic_function_arrive_express_weigh)
                        .setRouter("com.brivitro.pdaunity.module.function.site.arriveweight.scan.ScanActivity");
                break;
            }
            case 70014: { // 发件称重
                builder.setName("发件称重")
                        .setIcon(R.drawable.ic_function_sending_express_weigh)
                        .setRouter("com.brivitro.pdaunity.module.function.site.sendweight.scan.SendWeightScanActivity");
                break;
            }
            case 70015: { // 维修接收
                builder.setName("维修接收")
                        .setIcon(R.drawable.ic_function_recycle_bag_repair)
                        .setRouter("com.brivitro.pdaunity.module.function.site.recyclebag.repairreceive.RepairReceiveActivity");
                break;
            }
            case 70016: { // 出厂出库
                builder.setName("出厂出库")
                        .setIcon(R.drawable.ic_function_recycle_bag_leave)
                        .setRouter("com.brivitro.pdaunity.module.function.site.recyclebag.leavefactory.LeaveFactoryActivity");
                break;
            }
            case 70017: { // 空袋子发出
                builder.setName("空袋子发出")
                        .setIcon(R.drawable.ic_function_recycle_bag_empty_send)
                        .setRouter("com.brivitro.pdaunity.module.function.site.recyclebag.empty.EmptySendActivity");
                break;
            }
            // This uses the same repair drawable as 70015. Giving one of them its own look needs a
            // separate drawable.
            case 70018: { // 网点报修
                builder.setName("网点报修")
                        .setIcon(R.drawable.ic_function_recycle_bag_repair)
                        .setRouter("com.brivitro.pdaunity.module.function.site.recyclebag.repair.RepairBagActivity");
                break;
            }
            case 70019: { // 一键揽收
                builder.setName("一键揽收")
                        .setIcon(R.drawable.ic_function_one_key_collection_express)
                        .setRouter("com.brivitro.pdaunity.module.function.site.akeyaccept.SiteAKeyAcceptScanActivity");
                break;
            }
            // Case order inside each switch does not affect matching. Here 70023 comes before
            // 70021, and 50010 comes before 50008 further down. Keep the values unique rather than
            // sorted.
            case 70023: { // 非协约收件
                builder.setName("非协约收件")
                        .setIcon(R.drawable.ic_function_real_name_receive)
                        .setRouter("com.brivitro.pdaunity.module.function.site.contractaccept.realname.RealNameReceiveActivity");
                break;
            }
            case 70021: { // 到发扫描
                builder.setName("到发扫描")
                        .setIcon(R.drawable.ic_function_arrive_sending_scan)
                        .setRouter("com.brivitro.pdaunity.module.function.site.arrivesend.scan.ArriveSendScanActivity");
                break;
            }
            // This shares ic_function_accept_express_weigh with 70010, 70028 and 70029. Replacing
            // that drawable changes all four icons.
            case 70024: { // 同城揽收
                builder.setName("同城揽收")
                        .setIcon(R.drawable.ic_function_accept_express_weigh)
                        .setRouter("com.brivitro.pdaunity.module.function.site.acceptsamecity.scan.AcceptSameCityActivity");
                break;
            }
            case 70025: { // 厂商申诉
                builder.setName("厂商申诉")
                        .setIcon(R.drawable.ic_function_site_bag_scrap)
                        .setRouter("com.brivitro.pdaunity.module.function.site.recyclebag.scrap.BagScrapActivity");
                break;
            }
            case 70026: { // 支线发车
                builder.setName("支线发车")
                        .setIcon(R.drawable.ic_function_branch_line_dispatch_car)
                        .setRouter("com.brivitro.pdaunity.module.function.site.branchsendcar.BranchSendCarActivity");
                break;
            }
            case 70027: { // 卸车扫描
                builder.setName("卸车扫描")
                        .setIcon(R.drawable.ic_function_unload_car_scan)
                        .setRouter("com.brivitro.pdaunity.module.function.site.unload.UnloadCarScanActivity");
                break;
            }
            case 70028: { // 循环箱收件
                builder.setName("循环箱收件")
                        .setIcon(R.drawable.ic_function_accept_express_weigh)
                        .setRouter("com.brivitro.pdaunity.module.function.site.recycleboxaccept.scan.RecycleBoxAcceptActivity");
                break;
            }
            case 70029: { // 华强收件
                builder.setName("华强收件")
                        .setIcon(R.drawable.ic_function_accept_express_weigh)
                        .setRouter("com.brivitro.pdaunity.module.function.site.huaqiang.scan.HuaQiangAcceptExpressWeighActivity");
                break;
            }
            case 70030: {// 退件扫派
                builder.setName("退件扫派")
                        .setIcon(R.drawable.ic_function_delivery_scan)
                        .setRouter("com.brivitro.pdaunity.module.function.site.backdispatch.BackScanDispatchActivity");
                break;
            }
        }


        // 中心
        switch (key) {
            // The center entries reuse many names from the site switch. For example, 50001 and
            // 70001 are both 建包扫描, and only the router package (center versus site) tells them
            // apart. Callers must identify a function by its key, never by its display name.
            case 50001: {// 建包扫描
                builder.setName("建包扫描")
                        .setIcon(R.drawable.ic_function_create_package_scan)
                        .setRouter("com.brivitro.pdaunity.module.function.center.createpackage.CreatePackageScanActivity");
                break;
            }
            case 50002: {// 发件扫描
                builder.setName("发件扫描")
                        .setIcon(R.drawable.ic_function_sending_scan)
                        .setRouter("com.brivitro.pdaunity.module.function.center.send.scan.SendScanActivity");
                break;
            }
            case 50003: { // 到件扫描
                builder.setName("到件扫描")
                        .setIcon(R.drawable.ic_function_arrive_scan)
                        .setRouter("com.brivitro.pdaunity.module.function.center.arrive.scan.ArriveScanActivity");
                break;
            }
            case 50004: { // 自动分拣
                builder.setName("自动分拣")
                        .setIcon(R.drawable.ic_function_auto_sorting)
                        .setRouter("com.brivitro.pdaunity.module.function.center.autosort.baseinfo.AutoSortBaseinfoUpdateActivity");
                break;
            }
            case 50005: { // 航空到件
                builder.setName("航空到件")
                        .setIcon(R.drawable.ic_function_air_arrive_express)
                        .setRouter("com.brivitro.pdaunity.module.function.center.aviationarrive.AviationArriveScanActivity");
                break;
            }
            case 50006: { // 航空发件
                builder.setName("航空发件")
                        .setIcon(R.drawable.ic_function_air_sending_express)
                        .setRouter("com.brivitro.pdaunity.module.function.center.airsend.baseinfo.AirSendBaseinfoUpdateActivity");
                break;
            }
            case 50007: { // 到件称重
                builder.setName("到件称重")
                        .setIcon(R.drawable.ic_function_arrive_express_weigh)
                        .setRouter("com.brivitro.pdaunity.module.function.center.arriveweight.scan.ScanActivity");
                break;
            }
            case 50010: { // 发件称重
                builder.setName("发件称重")
                        .setIcon(R.drawable.ic_function_sending_express_weigh)
                        .setRouter("com.brivitro.pdaunity.module.function.center.sendweight.scan.SendWeightScanActivity");
                break;
            }
            case 50008: { // 留仓件扫描
                builder.setName("留仓件扫描")
                        .setIcon(R.drawable.ic_function_holdup_warehouse_express_scan)
                        .setRouter("com.brivitro.pdaunity.module.function.center.detain.DetainScanActivity");
                break;
            }
            case 50009: {// 留仓登记
                builder.setName("留仓登记")
                        .setIcon(R.drawable.ic_function_holdup_warehouse_register)
                        .setRouter("com.brivitro.pdaunity.module.function.center.detainregister.DetainRegisterActivity");
                break;
            }
            case 50012: {// 调拨发出
                builder.setName("调拨发出")
                        .setIcon(R.drawable.ic_function_recycle_bag_allot)
                        .setRouter("com.brivitro.pdaunity.module.function.center.recyclebag.allotdispatch.AllotDispatchActivity");
                break;
            }
            case 50013: { // 中心报修
                builder.setName("中心报修")
                        .setIcon(R.drawable.ic_function_center_recycle_bag_repair)
                        .setRouter("com.brivitro.pdaunity.module.function.center.recyclebag.repair.RepairBagListActivity");
                break;
            }
            case 50014: { // 到车交货
                builder.setName("到车交货")
                        .setIcon(R.drawable.ic_function_arrive_car_delivery)
                        .setRouter("com.brivitro.pdaunity.module.function.center.arrivedelivery.CarArriveDeliveryScanActivity");
                break;
            }
            case 50015: { // 智能扫描
                builder.setName("智能扫描")
                        .setIcon(R.drawable.ic_function_smart_arrive_express)
                        .setRouter("com.brivitro.pdaunity.module.function.center.smartarrive.scan.SmartArriveScanActivity");
                break;
            }
            case 50016: { // 到发扫描
                builder.setName("到发扫描")
                        .setIcon(R.drawable.ic_function_arrive_sending_scan)
                        .setRouter("com.brivitro.pdaunity.module.function.center.arrivesend.scan.ArriveSendScanActivity");
                break;
            }
            case 50017: { // 返厂维修
                builder.setName("返厂维修")
                        .setIcon(R.drawable.ic_function_center_recycle_bag_repair)
                        .setRouter("com.brivitro.pdaunity.module.function.center.recyclebag.returnrepair.ReturnRepairActivity");
                break;
            }
            case 50018: { // 新发车扫描
                builder.setName("新发车扫描")
                        .setIcon(R.drawable.ic_function_center_load_car)
                        .setRouter("com.brivitro.pdaunity.module.function.center.loadcar.LoadCarScanActivity");
                break;
            }
            case 50020: { // 滞留查询
                builder.setName("滞留查询")
                        .setIcon(R.drawable.ic_function_recycle_bag_inventory)
                        .setRouter("com.brivitro.pdaunity.module.function.center.recyclebag.inventory.InventoryActivity");
                break;
            }
            // This reuses the 到车交货 drawable from 50014. The two entries are told apart only by
            // name and router.
            case 50021: { // 地磅称重
                builder.setName("地磅称重")
                        .setIcon(R.drawable.ic_function_arrive_car_delivery)
                        .setRouter("com.brivitro.pdaunity.module.function.center.weighbridge.WeighbridgeScanActivity");
                break;
            }
            case 50022: { // 支线发车
                builder.setName("支线发车")
                        .setIcon(R.drawable.ic_function_branch_line_dispatch_car)
                        .setRouter("com.brivitro.pdaunity.module.function.center.branchsendcar.BranchSendCarActivity");
                break;
            }
            case 50023: { // 卸车扫描
                builder.setName("卸车扫描")
                        .setIcon(R.drawable.ic_function_unload_car_scan)
                        .setRouter("com.brivitro.pdaunity.module.function.center.unload.UnloadCarScanActivity");
                break;
            }
            case 50024: { // 库存盘点
                builder.setName("库存盘点")
                        .setIcon(R.drawable.ic_function_center_stock_check)
                        .setRouter("com.brivitro.pdaunity.module.function.center.recyclebag.stockcheck.StockCheckActivity");
                break;
            }
            case 50025: { // 违规登记
                builder.setName("违规登记")
                        .setIcon(R.drawable.ic_function_misdeed)
                        .setRouter("com.brivitro.pdaunity.module.function.center.misdeed.MisdeedRegisterActivity");
                break;
            }
            // This keeps the 新发车扫描 icon of 50018, but routes to a different center class. Its name
            // carries a "2" so the two can be told apart in the menu.
            case 50026: { // 新发车扫描2
                builder.setName("新发车扫描2")
                        .setIcon(R.drawable.ic_function_center_load_car)
                        .setRouter("com.brivitro.pdaunity.module.function.center.sendcar.SendCarActivity");
                break;
            }
            case 50027: { // 装载违规
                builder.setName("装载违规")
                        .setIcon(R.drawable.ic_function_illegal_load)
                        .setRouter("com.brivitro.pdaunity.module.function.center.illegalloadreport.IllegalLoadReportActivity");
                break;
            }

        }

        // 公共
        switch (key) {
            case 30004: { // 到站扫描
                builder.setName("到站扫描")
                        .setIcon(R.drawable.ic_function_site_arrive_car)
                        .setRouter("com.brivitro.pdaunity.module.function.pub.arrivesite.ArriveSiteActivity");
                break;
            }
            case 30012: { // 星联到件
                builder.setName("星联到件")
                        .setIcon(R.drawable.icon_function_pub_star_arrive)
                        .setRouter("com.brivitro.pdaunity.module.function.pub.stararrive.StarArriveScanActivity");
                break;
            }
            case 30009: { // 发车扫描
                builder.setName("发车扫描")
                        .setIcon(R.drawable.ic_function_dispatch_car_scan)
                        .setRouter("com.brivitro.pdaunity.module.function.pub.sendcar.SendCarScanActivity");
                break;
            }
            case 30008: { // 袋子接收
                builder.setName("袋子接收")
                        .setIcon(R.drawable.ic_function_recycle_bag_receive)
                        .setRouter("com.brivitro.pdaunity.module.function.pub.recyclebag.receive.BagReceiveActivity");
                break;
            }
            case 30001: { // 退改扫描
                builder.setName("退改扫描")
                        .setIcon(R.drawable.ic_function_return_express_scan)
                        .setRouter("com.brivitro.pdaunity.module.function.pub.rejectscan.RejectScanActivity");
                break;
            }
            // This is the only entry that opens the shared web page class rather than a module
            // screen. It passes the page address as the "url" extra. The address is read from
            // HttpEnvConfig.env at each call, so it follows whichever environment is active when
            // the icon is built, not when the class is loaded.
            case 30005: { // 快件招领
                builder.setName("快件招领")
                        .setIcon(R.drawable.ic_function_lost_found_express)
                        .setRouter("com.brivitro.pdaunity.component.web.WebActivity")
                        .setKey("url")
                        .setValue(HttpEnvConfig.env.LOST_URL);
                break;
            }
            case 30006: { // 问题件扫描
                builder.setName("问题件扫描")
                        .setIcon(R.drawable.ic_function_question_express_scan)
                        .setRouter("com.brivitro.pdaunity.module.function.pub.problemscan.ProblemScanActivity");
                break;
            }
            case 30002: { // 转单扫描
                builder.setName("转单扫描")
                        .setIcon(R.drawable.ic_function_turn_order_scan)
                        .setRouter("com.brivitro.pdaunity.module.function.pub.turnorder.TurnOrderScanActivity");
                break;
            }
            case 30010: { // 报废登记
                builder.setName("报废登记")
                        .setIcon(R.drawable.ic_function_recycle_bag_scrap)
                        .setRouter("com.brivitro.pdaunity.module.function.pub.recyclebag.scrap.BagScrapActivity");
                break;
            }
            case 30003: { // 拦截件打单
                builder.setName("拦截件打单")
                        .setIcon(R.drawable.icon_function_tgjdd)
                        .setRouter("com.brivitro.pdaunity.module.function.pub.print.reject.PrintRejectActivity");
                break;
            }
            case 30013: { // 无头件打单
                builder.setName("无头件打单")
                        .setIcon(R.drawable.icon_function_wtjdd)
                        .setRouter("com.brivitro.pdaunity.module.function.pub.print.damage.PrintDamageActivity");
                break;
            }
            case 30014: { // 限发件打单
                builder.setName("限发件打单")
                        .setIcon(R.drawable.icon_function_xfjdd)
                        .setRouter("com.brivitro.pdaunity.module.function.pub.print.limit.PrintLimitActivity");
                break;
            }
            case 30015: { // 转单打单
                builder.setName("转单打单")
                        .setIcon(R.drawable.ic_function_transfer_print)
                        .setRouter("com.brivitro.pdaunity.module.function.pub.print.transfer.PrintTransferActivity");
                break;
            }

            // This shares ic_function_transfer_print with 30015. Only the name and router differ
            // between the two entries.
            case 30016: { // 脱敏单补录
                builder.setName("脱敏单补录")
                        .setIcon(R.drawable.ic_function_transfer_print)
                        .setRouter("com.brivitro.pdaunity.module.function.pub.print.replenish.DesensityReplenishActivity");
                break;
            }
        }

        // Every case sets a name, so a null name means the key matched no case in any of the three
        // switches. Unknown codes, including gaps such as 70020, 70022, 50011, 50019, 30007 and
        // 30011, end here with an IllegalArgumentException instead of returning an icon with no
        // name, icon or router. A new case must call setName, or this check will reject its key.
        if (builder.name == null) {
            throw new IllegalArgumentException("不能找到此图标，FunctionIconFactory");
        }

        // This is reached only for keys that passed the name check, so FunctionRouter.setup always
        // sees a builder with a name, icon and router set. It runs before build() so that anything
        // it sets on the builder is part of the returned icon.
        FunctionRouter.setup(builder);

        // The builder is used only once within this call, so each call returns an independent
        // icon.
        return builder.build();
    }

}
