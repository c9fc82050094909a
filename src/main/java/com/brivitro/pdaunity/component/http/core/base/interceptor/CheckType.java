/*
 * Maps the request paths of check endpoints to a display name, so interceptors can tell which
 * check a call belongs to. getCheckType scans the constants in declaration order and returns the
 * first whose path equals the given string, or null when none does.
 */
package com.brivitro.pdaunity.component.http.core.base.interceptor;

/**
 * @类名 CheckType
 * @描述 接口校验类型
 */
public enum CheckType {
    //其他
    UNKNOW("其他", ""),
    //收发到多增值提醒
    ADD_SERVICE_CHECK("收发到多增值提醒", "/G/pda/api/getIncrementLabel"),
    //单号校验
    CREATE_PACKAGE_WRONG_SEND("单号-建包错发校验", "/zto/zeusApi/querySitePackageError"),
    PACKAGE_CODE_REPEAT("包号-重复校验", "/zto/pdaApi/v1/loopbag/checkLoopBag"),
    CAR_SIGN_REPEAT("车签-重复校验", "/zto/pdaApi/v1/baseCar/checkCarSignCodeUnique"),
    PACKAGE_EMPTY("包号-空包校验", "/zto/pdaApi/v1/loopbag/hasContents"),
    BILL_CODE_REAL_NAME("单号-实名校验", "/zto/api_utf8/realnameService"),
    BILL_CODE_PROBLEM_CHECK("单号-问题件校验", "/zto/pdaApi/v1/checkProblemType"),
    USER_OWE("业务员欠费校验", "/zto/pdaApi/v1/employee/innerService/PREPAID_ACCOUNT_STATUS_AND_BALANCE_QUERY"),
    SITE_OWE_CHECK("网点欠费校验", "/G/SiteInfo/querySiteArrearageInfo"),
    SITE_ARRIVALS_WRONG_SEND("网点进港件错分校验", "/pda.zto/queryForecastInfoByBillCode"),
    CENTER_ARRIVALS_WRONG_SEND2("中心进港件错分校验", "/zto/pdaApi/v1/loopbag/queryCenterPackageError"),
    ARRIVE_OWE("到件欠费校验", "/zto/pdaApi/v1/siteArrearsInquiry"),
    //唯品会JITX订单
    WEIPINHUI_JITX_CHECK("唯品会JITX订单校验", "/pda.zto/checkVipBillCode"),
    //进港件错分,拦截件校验
    DELIVERY_REMINDER("派件提醒", "/G/pda/api/getAddValueRules"),
    WRONG_SEND_AND_REJECT("进港件错分和拦截件校验", "/G/pda/api/conditionCheck"),
    PACKAGE_WRONG_AND_REJECT("建包错分和拦截件校验", "/G/pda/api/conditionCheck"),
    SAME_CITY_CHECK("单号-同城件校验", "/zto/pdaApi/v1/orderPromiseArrive"),
    HAVE_NOT_RECEIVED("单号-有发无收校验", "/V1/Bill/Check"),
    LIMIT_SEND("限发校验", "/G/BillInfo/wayBillCodeUnobstructed"),
    //非本网点订单提醒
    SITE_NOT_OWNER("单号-非本网点订单校验提醒", "/zto/pdaApi/v1/queryProvideRecord"),
    //点对点校验提醒
    P2P_TIPS("点对点校验提醒", "/zto/pdaApi/v1/remindersLimited"),
    //收件扫描-提醒
    ACCEPT_SCAN_TIP_SAME_CITY_CHECK("收件扫描-同城件提醒", "/zto/pdaApi/v1/judgeSameCity"),
    //派件手机号校验
    DISPATCH_CUSTOMER_PHONE_CHECK("派件手机号校验", "/G/CustomerInfo/checkCustomer/{billCode}"),
    //PDA到件-业务员错分提醒
    DISPATCH_THREE_CODE_CHECK("业务员错分提醒", "/G/BillInfo/checkThreeMark"),

    //航空发件错发校验
    AIR_SEND_WRONG_SEND_CHECK("航空发件-错发校验", "/zto/pdaApi/air/getNavigableInfo"),
    //航空到件错发校验
    AIR_ARRIVE_WRONG_SEND_CHECK("航空到件-错到校验", "/zto/pdaApi/air/arriveScanTip"),
    //春节件校验
    SPRING_FESTIVAL_CHECK("春节件", "/G/BillInfo/checkSpringFestivalOrder"),
    /**
     * The semicolon closes the constant list; new checks go above it, each with a display name and
     * the exact path the request uses.
     */
    ;

    /** 属性名 */
    String name;
    /** 属性路径 */
    String url;

    /**
     * Both values are stored as given; the package-private fields are read directly by
     * interceptors in this package.
     */
    CheckType(String name, String url) {
        this.name = name;
        this.url = url;
    }

    /**
     * Comparison is exact and case-sensitive, so a path with a trailing slash does not match. Two
     * constants share /G/pda/api/conditionCheck, and the lookup always returns
     * WRONG_SEND_AND_REJECT for it because that constant is declared first. A null argument
     * returns null; an empty string returns UNKNOW.
     */
    public static CheckType getCheckType(String url) {
        for (CheckType checkType : values()) {
            if (checkType.url.equals(url)) {
                return checkType;
            }
        }
        return null;
    }
}
