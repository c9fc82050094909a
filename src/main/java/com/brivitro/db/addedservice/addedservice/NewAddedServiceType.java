/*
 * Maps numeric value-added service codes to display names, and each lookup scans values() in order
 * comparing the numeric code. Codes are neither contiguous nor in declaration order, and some
 * display names repeat under different codes.
 */
package com.brivitro.db.addedservice.addedservice;

public enum NewAddedServiceType {
    UNKNOWN_VALUE(0, "未知增值服务"),
    ARRIVE_PAYMENT(1,"到付件"),
    COLLECT_RECEIVE(2,"代收货款"),
    INTERCEPT_EXPRESS(3,"拦截件"),
    ORDER_DISPATCH(4,"预约派送件"),
    PRIORITY_DISPATCH(5,"优鲜送件"),
    VIP_EXPRESS(6,"时效件-尊享(VIP件)"),
    ADDRESS_CHANGE(7,"地址变更"),
    PROMISE_DISPATCH(8,"橙诺达2.0"),
    PARCEL_INSURANCE(9,"保价"),
    SIGN_RETURN(10,"签单返回（原单）"),
    TIME_EXPRESS(11,"时效件"),
    RETURN_EXPRESS(12,"退回件"),
    LARGE_CARGO(13,"大货件"),
    RECEIPT_SIGN_RETURN(14,"签单返回件（回单）"),
    ORIGIN_RETURN_EXPRESS(15,"退回件"),
    INSURED_PRICE(18,"保价"),
    SAME_DAY(22,"当日达"),
    DELIVERY_TO_STORE(23,"送货到店"),
    TOGETHER_DISPATCH_EXPRESS(19,"同时派"),
    NO_POINT(113,"无点件"),
    ACCEPT_INTERCEPT_EXPRESS(26, "收件-拦截件"),
    STANDARD_DELIVERY(29,"时效件-标件"),
    EXPRESS_DELIVERY(30,"时效件-特快"),
    SIGN_CONFIRM(31,"签收确认件"),
    STAR_EXPRESS(24,"星联面单"),
    SCHEDULED_DELIVERY(33,"定时派送件"),
    BYTE_DANCE(40 , "音尊达件"),
    BYTE_DANCE_PACKAGE(41 , "音尊达件请装入时效包"),
    PDD(50,"拼多多件请派前电联"),
    LA_SIGN_MUST_CALL(60,"电联件"),
    LA_CS_DELIVERY_CALL(61,"派前电联客户");
    /**
     * type is the numeric code that both lookups match on; value is the display name.
     */
    private int type;
    private String value;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    private NewAddedServiceType(int type, String value) {
        this.type = type;
        this.value = value;
    }


    /**
     * Returns the empty string when no constant matches, so 99 gives "", whereas valueOf gives
     * UNKNOWN_VALUE with its non-empty name.
     */
    public static String getNamebyType(int typeCode) {
        String name = "";
        for (NewAddedServiceType item : NewAddedServiceType.values()) {
            if (item.type == typeCode) {
                name = item.value;
                break;
            }
        }
        return name;
    }


    /**
     * 根据值获取类型
     * 找不到默认返回未知
     */
    public static NewAddedServiceType valueOf(int typeCode) {
        // Overloads the implicit valueOf(String) with a lookup by numeric code; the first matching
        // constant wins, and code 0 as well as any unmatched code such as 99 yields UNKNOWN_VALUE.
        for (NewAddedServiceType item : NewAddedServiceType.values()) {
            if (item.type == typeCode) {
                return item;
            }
        }
        return UNKNOWN_VALUE;
    }

}
