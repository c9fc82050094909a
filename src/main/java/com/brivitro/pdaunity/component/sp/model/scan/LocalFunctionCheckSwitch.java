package com.brivitro.pdaunity.component.sp.model.scan;

import com.brivitro.tinyset.annotation.TinySet;

/**
 * @description：本地功能校验开关
 */
@TinySet(spName = "Scan")
public class LocalFunctionCheckSwitch {
    /**
     * Stored under the same "Scan" name as FunctionCheckSwitch, but the limit flags are named
     * limit_send_accept and so on, without the _check suffix used there, so they are separate
     * fields.
     */
    public boolean accept_scan_tip_same_city_check = false; //是否校验揽件同城
    public boolean p2p_tips = false; //是否p2p错发
    public boolean site_not_owner = false;  //是否校验网点是否为归属网点
    public boolean electron_pkg = true; //是否扫描电子面单
    public boolean package_wrong_send = true; //是否扫描包裹错发校验
    public boolean empty_pkg = true; //是否扫描空袋提示
    public boolean car_sign = true; //是否扫描车牌提示
    public boolean electron_bill = false; //是否校验运单
    public boolean have_not_received = false; //是否校验有未接收包裹
    public boolean real_name = false; //是否实名制校验
    public boolean problem_check = false; //是否校验运单问题件
    public boolean weipinhui_jitx_check = false; //是否JITX校验
    public boolean weipinhui_online_check = false; //是否线上校验
    public boolean site_wrong_send = true; //是否网点错发
    public boolean center_wrong_send = true; //是否中心错发
    public boolean center_wrong_send_out = true; //是否中心发件错发校验
    public boolean star_bill_check = false; //是否星级单号校验
    public boolean no_point = true; //是否进行无邮编校验
    public boolean auto_sort_check = false; //自动化分拣
    public boolean continue_bind_bag_check = true; //是否绑定袋号连续校验
    public boolean limit_send_accept = true;  //是否限制揽件，true：开启限制揽件 false ：关闭限制揽件
    public boolean limit_send_send = true; //是否限制寄件，true：开启限制寄件 false ：关闭限制寄件
    public boolean limit_send_arrive = true; //是否限制到港，true：开启限制到港 false ：关闭限制到港
    public boolean limit_send_dispatch = true; //是否限制派件，true：开启限制派件 false ：关闭限制派件
    public boolean center_inbound_vibration_reminder = true; //中心入港震动提醒
    public boolean has_bind_rfid = false; // 校验是否绑定rfid
    public boolean accept_intercept_check = true; // 揽件时校验是否拦截
    public boolean load_car_logistics_check = true; // 装车物流校验
    public boolean center_send_show_car_sign = false; //中心寄件需要弹出车牌号录入
    public boolean center_send_bill_item_can_scan_site = false;  //中心寄件是否可以扫描其他网点运单
    public boolean normal_special_vip_delivery_tip = false; //普货,专车,VIP件是否提醒  本地
    public boolean receive_user_check = false; //是否校验有未揽客户包裹
    public boolean dispatch_three_code_check = false; //是否校验三段码
    public boolean create_package_check_owner = false;  //是否生成加包包裹时，检验归属网点
    public boolean compensate_bill_check = true;  //是否校验补偿单号
    public boolean arrive_record_check = false;  //是否校验到港记录

    //定制客户对应的基础功能
    public boolean customize_fast = false; //极速揽件
    /**
     * The huaqiang_ flags are separate copies of base switches with their own defaults; changing a
     * base switch such as electron_bill leaves its huaqiang_ counterpart untouched. Only
     * huaqiang_limit_send_accept starts true.
     */
    public boolean huaqiang_electron_bill = false;  //电子面单校验
    public boolean huaqiang_no_point_check = false; //无邮编校验
    public boolean huaqiang_limit_send_accept = true; //是否限制揽件
    public boolean huaqiang_site_not_owner = false; //是否校验网点为归属网点
    public boolean huaqiang_accept_intercept_check = false; //是否过滤拦截包裹
    public boolean huaqiang_accept_scan_tip_same_city_check = false; //揽件是否校验同市
}
