/*
 * Lists every kind of business check that PostCheckManager.check can be asked to run, each with a
 * readable label. A constant selects a check only if the manager's switch binds it;
 * LOCAL_ARRIVALS_WRONG_SEND has no binding, so requesting it throws IllegalArgumentException.
 */
package com.brivitro.pdaunity.component.support.scan.check;

/**
 * 业务校验类型
 *
 * @note 根据不同的 type 执行不同的业务校验
 */
public enum PostCheckType {

    ADD_SERVICE_CHECK("收发到多增值提醒"),
    CREATE_PACKAGE_WRONG_SEND("单号-建包错发校验"),
    PACKAGE_CODE_REPEAT("包号-重复校验"),
    CAR_SIGN_REPEAT("车签-重复校验"),
    CAR_SEND_RECORD("发车记录校验"),
    PACKAGE_EMPTY("包号-空包校验"),
    BILL_CODE_REPEAT("单号-重复校验"),
    BILL_CODE_REAL_NAME("单号-实名校验"),
    BILL_CODE_PROBLEM_CHECK("单号-问题件校验"),
    STATION_CHECK("站点信息校验"),
    USER_OWE("业务员欠费校验"),
    ARRIVALS_WRONG_SEND("进出港件错分校验"),
    /**
     * Declared but not bound in PostCheckManager.check, so it cannot be run through that method.
     */
    LOCAL_ARRIVALS_WRONG_SEND("本地化—进出港件错分校验"),
    ARRIVE_OWE("到件欠费校验"),
    WEIPINHUI_JITX_CHECK("唯品会JITX订单校验"),
    DELIVERY_REMINDER("派件提醒"),
    STAR_BILL_REJECT("非星联单拦截"),
    NO_POINT_CHECK("无点件校验"),
    SAME_CITY_CHECK("单号-同城件校验"),
    WRONG_SEND_AND_REJECT("进港件错分和拦截件校验"),

    PACKAGE_WRONG_AND_REJECT("建包错分和拦截件校验"),
    HAVE_NOT_RECEIVED("单号-有发无收校验"),
    LIMIT_SEND("限发校验"),
    SITE_NOT_OWNER("单号-非本网点订单校验提醒"),
    P2P_TIPS("点对点校验提醒"),
    ACCEPT_SEND_LIMIT_SEND("收发件限发校验"),
    ACCEPT_SCAN_TIP_SAME_CITY_CHECK("收件扫描-同城件提醒"),
    DISPATCH_CUSTOMER_PHONE_CHECK("派件手机号校验"),
    DISPATCH_THREE_CODE_CHECK("业务员错分提醒"),
    CREATE_PACKAGE_OWNER_CHECK("建包扫描-非本网点面单拦截"),
    AIR_SEND_WRONG_SEND_CHECK("航空发件-错发校验"),
    AIR_ARRIVE_WRONG_SEND_CHECK("航空到件-错到校验"),
    ACCEPT_OWE_CHECK("揽收业务员欠费校验"),
    COMPENSATE_BILL_CHECK("已赔付件校验"),
    SPRING_FESTIVAL_CHECK("春节不打烊校验"),
    ARRIVE_RECORD_CHECK("到件扫描记录校验"),
    DELIVERY_ORDER_CHECK("交接单校验");

    /**
     * Package-private label set by the constructor. It is a field and does not override
     * Enum.name(), which still returns the constant's identifier, such as LIMIT_SEND.
     */
    String name;

    PostCheckType(String name) {
        this.name = name;
    }
}
