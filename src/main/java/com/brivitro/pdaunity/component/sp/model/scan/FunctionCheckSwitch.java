/*
 * Holds scan-check switches as public boolean fields, each initialized to its default. There are
 * no methods, so callers read and assign the fields directly. The class is marked with @TinySet
 * under the spName "Scan", the same spName that LocalFunctionCheckSwitch declares. Most fields
 * carry a trailing comment naming their check. Several checks come as families split by scan scene
 * or by plain versus forced behaviour.
 */
package com.brivitro.pdaunity.component.sp.model.scan;

import com.brivitro.tinyset.annotation.TinySet;

/**
 * @description：功能开关扫描等开关
 */
@TinySet(spName = "Scan")
public class FunctionCheckSwitch {
    /**
     * Defaults differ from switch to switch. This one starts true while site_not_owner starts
     * false, so a fresh instance does not turn every check on.
     */
    public boolean accept_scan_tip_same_city_check = true; //揽件校验同市，对站点用户
    public boolean center_use_site_version = true; //分拣使用省会版本，对分拣
    public boolean site_not_owner = false;  //整车校验网点是否为归属网点
    public boolean added_service = true;  //整车校验是否有增值服务
    public boolean electron_pkg = true; //扫描电子面单校验
    public boolean package_wrong_send = true; //扫描包裹错发校验
    public boolean empty_pkg = true; //扫描空袋提示
    public boolean car_sign = true; //扫描车牌提示
    public boolean electron_bill = false; //整车校验是否是电子面单
    public boolean real_name = false; //整车校验是否是实名制
    public boolean problem_check = false; //运单问题件排查
    public boolean site_owe_accept = false; //校验欠费揽件
    public boolean site_owe_send = false; //校验欠费寄件
    public boolean user_owe = false; //校验欠费
    public boolean arrive_owe = false; //到港校验欠费寄件
    public boolean early_wrong = false; //错发开早
    public boolean koala_collection = false;
    public boolean net_check_accept = false; //运单网络地址校验
    /**
     * This field, center_wrong_send and center_wrong_send_out split the wrong-send check by where
     * the scan happens. The first two default true and the outbound one defaults false.
     */
    public boolean site_wrong_send = true; //网点错发包裹校验
    public boolean center_wrong_send = true; //中心错发包裹校验
    public boolean center_wrong_send_out = false; //中心发件错发包裹校验
    public boolean no_point = true; //无邮编校验
    public boolean check_depart = false; //揽件校验部门
    public boolean inner_schedule = false; //内航车排斥
    public boolean site_use_centerversion = false; //打印运单选择是否走中心
    public boolean force_check_depart = false; //强制使用中心部门品牌验单
    public boolean force_check_center_outbound = false; //强制中心出港校验
    public boolean same_city = false;  //是否判断同市
    public boolean local_check = false; //是否判断是否属于当前城市
    public boolean local_collection = false; //判断是否在当前网点揽件
    public boolean load_car_check = false; //是否对内航车超库存，欠费
    public boolean job_binding = false; //是否执行岗位绑定
    public boolean continue_bind_bag_check = true; //是否执行绑定袋号连续校验
    public boolean auto_sort_check = true; //自动化分拣
    public boolean have_not_received = false; //有未接收包裹校验
    /**
     * limit_send_*_check, limit_send_*_force_open and limit_send_*_force_remind form three
     * parallel sets. Each set covers the accept, send, arrive and dispatch scenes, and all twelve
     * fields default true.
     */
    public boolean limit_send_accept_check = true;  //限制揽件
    public boolean limit_send_send_check = true; //限制寄件
    public boolean limit_send_arrive_check = true; //限制到港
    public boolean limit_send_dispatch_check = true; //限制派件
    /**
     * The local_ switches from here through local_create_package_empowerment all default false, as
     * do local_air_send_wrong_send and local_add_service further down.
     */
    public boolean local_center_in_wrong_send = false; // 中心接收错发包裹
    public boolean local_auto_sort_upload = false; // 自动分拣标签上传数据
    public boolean local_center_out_wrong_send = false; // 中心出港上传数据
    public boolean local_create_package_wrong_send = false; // 包裹生成时候勾选是否提醒错发， false不提醒
    public boolean local_create_package_empowerment = false; // 生成包裹时的授权校验
    public boolean p2p_tips = true; // p2p业务提示
    public boolean has_bind_rfid = false; // 校验是否绑定rfid
    public boolean send_car_check = true; // 寄件场景校验是否已进内航库存
    public boolean accept_intercept_check = true; // 揽件拦截校验,默认开启
    public boolean local_air_send_wrong_send = false; // 本地寄件错发校验
    public boolean air_send_wrong_send = false; //包裹在生成+到港后进行错发校验
    public boolean air_send_wrong_send_force = false;//包裹在生成+到港后进行强制错发校验
    public boolean air_arrive_wrong_send = false; //包裹到港后补录双重校验
    public boolean air_arrive_wrong_send_force = false;//包裹到港补录时强制执行错发校验
    public boolean center_arrive_send_clear_weight_inputted = true; // 校验快递员退件寄件已维护重量
    public boolean logger_collection = false; // 揽件日志
    public boolean center_must_scan_car_sign = false; //检查中心发件是否必须扫描车牌
    public boolean unload_check_send_car = false; //到港是否需要检查已上车包裹
    public boolean download_added_service_info = true; //是否下载增值服务信息
    public boolean limit_send_accept_force_open = true;  //揽件-限制揽件强制开启
    public boolean limit_send_send_force_open = true; //揽件-限制寄件强制开启
    public boolean limit_send_arrive_force_open = true; //揽件-限制到港强制开启
    public boolean limit_send_dispatch_force_open = true; //揽件-限制派件强制开启
    public boolean normal_special_vip_delivery_tip = true; //普货,专车,VIP件是否提醒
    public boolean air_send_download_next_site = false; //寄件场景是否需要获取下一站信息
    public boolean auto_sort_load_car = false; //自动化分拣是否将限制单号加入标签
    public boolean allow_home_key_click = false; //是否允许点击Home键
    public boolean site_not_owner_manager = false; //前往拣派管理是否校验是归属网点
    public boolean limit_send_accept_force_remind = true;  //揽件-限制揽件强制提醒
    public boolean limit_send_send_force_remind = true; //揽件-限制寄件强制提醒
    public boolean limit_send_arrive_force_remind = true; //揽件-限制到港强制提醒
    public boolean limit_send_dispatch_force_remind = true; //揽件-限制派件强制提醒
    /**
     * Starts false even though send_car_new starts true, so the new flow is on by default without
     * the forced reminder.
     */
    public boolean send_car_force_remind = false; //发车强制提醒
    public boolean send_car_new = true; //新版发车
    public boolean print_secret_bill = false; //打印保密单
    public boolean express_receipt_scan_rollback = false; //快递单挂/签收扫描，支持回调客户
    public boolean create_package_check_owner = false; //加包生成包裹检验是否是归属网点
    public boolean create_package_check_owner_force_remind = false; //加包生成包裹检验是否是归属网点-强制提醒
    public boolean show_illegal_report = false; //违禁品举报
    public boolean accept_owe_check = false; //vip、专车寄件揽件欠费校验
    public boolean spring_festival_check = false; //适配春节打烊
    /**
     * Starts true while spring_festival_check starts false.
     */
    public boolean spring_festival_call = true; //如果开启了春节打烊，是否执行拨打电话
    public boolean print_transfer = false; //普货、vip、专车打印运输面单
    public boolean defensibly_replenish = false; //防禦性补录校验
    public boolean back_dispatch = false; //回单派件场景是否校验归属网点
    public boolean local_add_service = false; //本地增值服务
}
