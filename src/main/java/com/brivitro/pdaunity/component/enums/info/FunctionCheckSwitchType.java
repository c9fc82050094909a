/*
 * Catalogues function check switches, each pairing an int code with a Chinese description. Two
 * lookups resolve a constant: typeOf by the int code, and functionCheckSwitchTypeByFieldName by a
 * lowercase snake_case field name, which covers only some of the constants. Both return null when
 * nothing matches, so callers must null-check. The int codes follow no declaration order and
 * descriptions repeat across constants, so neither position nor description identifies a switch;
 * only the code or the constant does.
 */
package com.brivitro.pdaunity.component.enums.info;

public enum FunctionCheckSwitchType {

    /**
     * Codes are not sequential: this first constant uses 123 while later ones start at 1, so never
     * derive a code from ordinal() or from a position in values().
     */
    SITE_NOT_OWNER(123, "非本网点面单拦截提醒"),
    PACKAGE_WRONG_SEND(1, "建包错发"),
    ELECTRON_BILL(2, "电子面单校重"),
    ELECTRON_PKG(3, "电子包牌校重"),
    REAL_NAME(4, "面单实名"),
    EMPTY_PKG(5, "空包校验"),
    USER_OWE(6, "业务员欠费"),
    SITE_OWE_SEND(7, "网点欠费(发件)"),
    ADDED_SERVICE(8, "增值服务"),
    LOCAL_ADDED_SERVICE(99, "本地化增值服务"),
    CAR_SIGN(9, "车签号较重"),
    EARLY_WRONG(11, "异常预警"),
    LOCAL_CHECK(12, "数据前置-本地化(建包错发校验.进/出港错发校验)"),
    LOCAL_COLLECT_TIME(13, "数据前置-本地化扫描耗时统计"),
    NET_CHECK_ACCEPT(14, "收件校验网络"),
    PROBLEM_CHECK(19, "问题件校验"),
    ACCEPT_SEND_OWE(200, "发件收件同时校验"),
    CENTER_ARRIVE_PORT_ERROR(23, "中心进港件错分"),
    SITE_ARRIVE_PORT_ERROR(17, "网点进港件错分"),
    WEIPINHUI_JITX_CHECK(24, "唯品会JITX订单拦截校验"),
    WEIPINHUI_ONLINE_CHECK(25, "唯品会JITX订单实时校验开关"),
    STAR_BILL_CHECK(26, "非星联单拦截"),
    NO_POINT_CHECK(20, "无点件校验"),
    CENTER_OUTBOUND_CHECK(40, "中心出港件错分"),
    CHECK_DEPART(32, "发车任务校验"),
    UNLOAD_CAR(33, "卸车扫描--卸车任务/卸车类型/区位码"),
    SITE_USE_CENTERVERSION(34, "网点可用中心版"),
    FORCE_CHECK_DEPART(35, "发车任务-强制提醒"),
    FORCE_CHECK_CENTER_OUTBOUND(36, "中心出港错发-强制提醒"),
    AUTO_SORT_WRONG_BIND_CHECK(120, "自动分拣空包错绑提醒"),
    SAME_CITY_CHECK(37, "同城揽收"),
    JOB_BINDING(38, "操作工绩效采集"),
    LOAD_CAR_CHECK(121, "开启装车扫描"),
    AUTO_SORT_CONTINUE_BIND_CHECK(39, "自动分拣-连续绑包提醒"),
    HAVE_NOT_RECEIVED(41, "有发未收"),
    LOCAL_CENTER_IN_WRONG_SEND(44, "本地化-中心进港错发提醒"),
    LOCAL_CENTER_OUT_WRONG_SEND(45, "本地化-中心出港错发提醒"),
    LOCAL_CREATE_PACKAGE_WRONG_SEND(46, "本地化-建包错发提醒"),
    LOCAL_AUTO_SORT_UPLOAD(47, "本地化-自动分拣上传"),
    CENTER_USE_SITE_VERSION(48, "中心可用网点版"),
    HAS_BIND_RFID(50, "建包扫描-未绑RFID提醒"),
    SITE_OWE_ACCEPT(51, "网点欠费(收件)"),
    CENTER_ARRIVE_OWE(52, "中心欠费(到件)"),
    P2P_TIPS(53, "点对点提醒"),
    SEND_CAR_CHECK(54, "开启发车扫描"),
    ACCEPT_INTERCEPT_CHECK(55, "收件-增值校验校验"),
    ACCEPT_SCAN_TIP_SAME_CITY_CHECK(56, "收件扫描-同城件提醒"),
    LOCAL_AIR_SEND_WRONG_SEND(57, "本地化-航空错发提醒"),
    LOGGER_COLLECTION(58, "操作日志收集-是否上传"),
    LOAD_CAR_LOGISTICS_CHECK(124, "装车扫描物流车校验"),
    CENTER_MUST_SCAN_CAR_SIGN(125, "中心版发件强制扫车签"),
    UNLOAD_CHECK_SEND_CAR(126, "卸车扫描校验是否已发车"),
    DOWNLOAD_ADDED_SERVICE_INFO(59, "下载增值服务资料"),
    CENTER_SEND_SHOW_CAR_SIGN(62, "中心发件是否展示车签车挂（车签不必输的情况）"),
    CENTER_SEND_BILL_ITEM_CAN_SCAN_SITE(63, "中心发件运单栏是否可以扫网点"),
    NORMAL_SPECIAL_VIP_DELIVERY_TIP(64, "提示标快特快尊享"),
    RECEIVE_USER_CHECK(65, "快件收件人校验"),
    DISPATCH_THREE_CODE_CHECK(66, "业务员错分提醒"),
    AIR_SEND_DOWNLOAD_NEXT_SITE(67, "航空发件下载下一站"),
    AUTO_SORT_LOAD_CAR(68, "自动分拣装车扫描"),
    ALLOW_HOME_KEY_CLICK(69, "显示/隐藏本地禁用启用home键多任务键"),
    SITE_NOT_OWNER_MANAGER(70, "本网点面单拦截强制提醒"),
    CENTER_ARRIVE_SEND_CLEAR_WEIGHT_INPUTTED(128, "中心-到发扫描-是否逐票清空手输重量"),
    LIMIT_SEND_ACCEPT(421, "收件-是否校验限发"),
    LIMIT_SEND_SEND(422, "发件-是否校验限发"),
    LIMIT_SEND_ARRIVE(423, "到件-是否限发"),
    LIMIT_SEND_DISPATCH(424, "派件-是否限发"),
    /**
     * The allow-user-to-close group mixes two-digit and three-digit codes (60, 61, 602, 603), and
     * the strong-reminder group below does the same (71, 72, 713, 714), so a code cannot be built
     * from a stage prefix.
     */
    LIMIT_SEND_ACCEPT_FORCE_OPEN(60, "收件限发-是否允许用户关闭"),

    LIMIT_SEND_SEND_FORCE_OPEN(61, "发件限发-是否允许用户关闭"),
    LIMIT_SEND_ARRIVE_FORCE_OPEN(602, "到件限发-是否允许用户关闭"),
    LIMIT_SEND_DISPATCH_FORCE_OPEN(603, "派件限发-是否允许用户关闭"),
    LIMIT_SEND_ACCEPT_FORCE_REMIND(71, "收件限发强提示"),
    LIMIT_SEND_SEND_FORCE_REMIND(72, "发件限发强提示"),
    LIMIT_SEND_ARRIVE_FORCE_REMIND(713, "到件限发强提示"),
    LIMIT_SEND_DISPATCH_FORCE_REMIND(714, "派件限发强提示"),
    SEND_CAR_NEW(102, "4合1查询-重构发车扫描"),
    SEND_CAR_FORCE_REMIND(101, "发车计划异常,是否弱提醒"),
    PRINT_SECRET_BILL(103, "打印隐私面单"),
    EXPRESS_RECEIPT_SCAN_ROLLBACK(78, "快件招领降级"),
    CREATE_PACKAGE_CHECK_OWNER(79, "建包扫描-非本网点面单拦截"),
    CREATE_PACKAGE_CHECK_OWNER_FORCE_REMIND(80, "建包扫描-非本网点面单拦截强制提醒"),
    AIR_SEND_WRONG_SEND_CHECK(81, "航空发件-错发校验"),
    AIR_SEND_WRONG_SEND_CHECK_FORCE(82, "航空发件错发校验-强制提醒"),
    AIR_ARRIVE_WRONG_SEND_CHECK(83, "航空到件-错到校验"),
    AIR_ARRIVE_WRONG_SEND_CHECK_FORCE(84, "航空到件错到校验-强制提醒"),
    SHOW_ILLEGAL_REPORT(85, "是否展示装载违规上报"),
    ACCEPT_OWE_CHECK(86, "揽收业务员欠费校验"),
    COMPENSATE_BILL_CHECK(87, "赔偿件校验"),
    SPRING_FESTIVAL_CHECK(21, "春节不打烊校验"),
    SPRING_FESTIVAL_CHECK_CALL(88, "春节件需电联"),
    PRINT_TRANSFER(89, "转单打单"),
    DEFENSIBLY_REPLENISH(90, "脱敏单补录"),
    ARRIVE_RECORD_CHECK(91, "到件记录校验"),

    /**
     * The constants from here carry codes of 1000 and up and reuse the description text of earlier
     * constants; for example, 1001 shares its text with ELECTRON_BILL's 2. Look them up by code,
     * never by description.
     */
    HUAQIANG_CUSTOMIZE_FAST(1000, "急速模式"),
    HUAQIANG_ELECTRON_BILL(1001, "电子面单校重"),
    HUAQIANG_NO_POINT_CHECK(1002, "无点件校验"),
    HUAQIANG_LIMIT_SEND_ACCEPT(1005, "收件-是否校验限发"),
    HUAQIANG_SITE_NOT_OWNER(1006, "非本网点面单拦截提醒"),
    HUAQIANG_ACCEPT_INTERCEPT_CHECK(1007, "收件-增值校验校验"),
    HUAQIANG_ACCEPT_SCAN_TIP_SAME_CITY_CHECK(1008, "收件扫描-同城件提醒"),
    LOCAL_CREATE_PACKAGE_EMPOWERMENT(92, "本地化-中心建包赋能提醒"),
    BACK_DISPATCH(93, "退件扫派"),
    FORCE_LIMIT_SEND(94, "限发强制拦截");

    /**
     * Each int code appears on just one constant in this enum, which lets typeOf return its first
     * hit without ambiguity; keep new codes distinct.
     */
    private int type;
    private String desc;

    FunctionCheckSwitchType(int type, String desc) {
        this.type = type;
        this.desc = desc;
    }

    public int getType() {
        return type;
    }

    public String getDesc() {
        return desc;
    }

    /**
     * Scans values() in declaration order, comparing ints. typeOf(123) returns SITE_NOT_OWNER on
     * the first step, while an unknown code such as 0 runs through the whole list and returns
     * null.
     */
    public static FunctionCheckSwitchType typeOf(int type) {
        FunctionCheckSwitchType[] types = values();
        for (FunctionCheckSwitchType t : types) {
            if(t.type == type) {
                return t;
            }
        }
        return null;
    }

    /**
     * Maps a configuration field name to its constant by exact, case-sensitive match. Names absent
     * from the switch, including every HUAQIANG constant and most others, yield null instead of an
     * exception.
     */
    public static FunctionCheckSwitchType functionCheckSwitchTypeByFieldName(String fieldName) {
        // A switch on a String calls hashCode on it, so a null fieldName throws
        // NullPointerException instead of reaching the null return.
        switch (fieldName) {
            case "site_not_owner":
                return SITE_NOT_OWNER;//非本网点面单拦截提醒


            case "package_wrong_send":
                return PACKAGE_WRONG_SEND;//建包错发

            case "electron_bill":
                return ELECTRON_BILL;//电子面单校重

            case "electron_pkg":
                return ELECTRON_PKG;//电子包牌校重

            case "real_name":
                return REAL_NAME;//面单实名

            case "empty_pkg":
                return EMPTY_PKG;//空包校验

            case "car_sign":
                return CAR_SIGN;//车签号较重

            case "problem_check":
                return PROBLEM_CHECK;//问题件校验

            // Field names need not echo constant names: center_wrong_send resolves to
            // CENTER_ARRIVE_PORT_ERROR (code 23), and the _out variant below resolves to
            // CENTER_OUTBOUND_CHECK (code 40).
            case "center_wrong_send":
                return CENTER_ARRIVE_PORT_ERROR;//中心进港件错分


            case "site_wrong_send":
                return SITE_ARRIVE_PORT_ERROR;//网点进港件错分


            case "weipinhui_jitx_check":
                return WEIPINHUI_JITX_CHECK;//唯品会JITX订单拦截校验

            case "weipinhui_online_check":
                return WEIPINHUI_ONLINE_CHECK;//唯品会JITX订单实时校验开关

            case "star_bill_check":
                return STAR_BILL_CHECK;//非星联单拦截

            // no_point drops the _check suffix of NO_POINT_CHECK, so spell field names exactly as
            // these case labels do.
            case "no_point":
                return NO_POINT_CHECK;//无点件校验

            case "center_wrong_send_out":
                return CENTER_OUTBOUND_CHECK;//中心出港件错分

            // auto_sort_check and continue_bind_bag_check both resolve to AUTO_SORT constants,
            // with codes 120 and 39 respectively.
            case "auto_sort_check":
                return AUTO_SORT_WRONG_BIND_CHECK;//自动分拣空包绑错提醒

            case "continue_bind_bag_check":
                return AUTO_SORT_CONTINUE_BIND_CHECK;//自动分拣-连续绑包提醒

            case "have_not_received":
                return HAVE_NOT_RECEIVED;//有发未收

            case "accept_scan_tip_same_city_check":
                return ACCEPT_SCAN_TIP_SAME_CITY_CHECK;//收件扫描-同城件提醒

            case "has_bind_rfid":
                return HAS_BIND_RFID;//建包扫描-未绑RFID提醒

            case "p2p_tips":
                return P2P_TIPS;//点对点提醒

            case "normal_special_vip_delivery_tip":
                return NORMAL_SPECIAL_VIP_DELIVERY_TIP;

            // The twelve limit_send entries mirror the constant names in lowercase; for example,
            // limit_send_arrive_force_remind gives LIMIT_SEND_ARRIVE_FORCE_REMIND with code 713.
            case "limit_send_accept":
                return LIMIT_SEND_ACCEPT;//收件是否校验限发
            case "limit_send_send":
                return LIMIT_SEND_SEND;//发件是否校验限发
            case "limit_send_arrive":
                return LIMIT_SEND_ARRIVE;//到件是否校验限发
            case "limit_send_dispatch":
                return LIMIT_SEND_DISPATCH;//派件是否校验限发
            case "limit_send_accept_force_open":
                return LIMIT_SEND_ACCEPT_FORCE_OPEN;//收件限发是否允许客户关闭
            case "limit_send_send_force_open":
                return LIMIT_SEND_SEND_FORCE_OPEN;//发件限发是否允许客户关闭
            case "limit_send_arrive_force_open":
                return LIMIT_SEND_ARRIVE_FORCE_OPEN;//到件限发是否允许客户关闭
            case "limit_send_dispatch_force_open":
                return LIMIT_SEND_DISPATCH_FORCE_OPEN;//派件限发是否允许客户关闭
            case "limit_send_accept_force_remind":
                return LIMIT_SEND_ACCEPT_FORCE_REMIND;//收件限发是否限发提醒
            case "limit_send_send_force_remind":
                return LIMIT_SEND_SEND_FORCE_REMIND;//发件限发是否限发提醒
            case "limit_send_arrive_force_remind":
                return LIMIT_SEND_ARRIVE_FORCE_REMIND;//到件限发是否限发提醒
            case "limit_send_dispatch_force_remind":
                return LIMIT_SEND_DISPATCH_FORCE_REMIND;//派件限发是否限发提醒
            case "center_arrive_send_clear_weight_inputted":
                return CENTER_ARRIVE_SEND_CLEAR_WEIGHT_INPUTTED;//中心-到发扫描-是否逐票清空手输重量
        }
        // Reached for any non-null name not listed above, such as "electron_bill_x", since
        // matching has no prefix or fuzzy fallback.
        return null;
    }

}
