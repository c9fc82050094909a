/*
 * Maps numeric added-service type codes to display labels. Lookups by code fall back to an empty
 * label or UNKNOWN_VALUE when nothing matches.
 */
package com.brivitro.pdaunity.component.db.manager.baseinfo.addedservice;

@Deprecated
public enum AddedServiceType {
    UNKNOWN_VALUE(0, "未知增值服务"),
    ARRIVE_PAYMENT(1, "到付件"),
    COLLECT_RECEIVE(2, "代收货款"),
    INTERCEPT_EXPRESS(3, "拦截件"),
    ORDER_DISPATCH(4, "预约派送件"),
    PRIORITY_DISPATCH(5, "优鲜送件"),
    VIP_EXPRESS(6, "时效件-尊享(VIP件)"),
    ADDRESS_CHANGE(7, "地址变更"),
    PROMISE_DISPATCH(8, "橙诺达2.0"),
    PARCEL_INSURANCE(9, "保价"),
    SIGN_RETURN(10, "签单返回（原单）"),
    TIME_EXPRESS(11, "时效件"),
    RETURN_EXPRESS(12, "退回件"),
    LARGE_CARGO(13, "大货件"),
    RECEIPT_SIGN_RETURN(14, "签单返回件（回单）"),
    ORIGIN_RETURN_EXPRESS(15, "退回件"),
    /**
     * Labels are not unique: 9 and 18 share one, as do 12 and 15, so a label alone does not
     * identify a type.
     */
    INSURED_PRICE(18,"保价"),
    SAME_DAY(22,"当日达"),
    DELIVERY_TO_STORE(23,"送货到店"),
    TOGETHER_DISPATCH_EXPRESS(19, "同时派"),
    NO_POINT(113, "无点件"),
    ACCEPT_INTERCEPT_EXPRESS(26, "收件-拦截件"),
    STANDARD_DELIVERY(29, "时效件-标件"),
    EXPRESS_DELIVERY(30, "时效件-特快"),
    SIGN_CONFIRM(31, "签收确认件"),
    STAR_EXPRESS(24,"星联面单");


    private int type;
    private String value;

    public int getType() {
        return type;
    }

    /**
     * Changing a constant's fields changes them for every user of the enum in the process.
     */
    public void setType(int type) {
        this.type = type;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    AddedServiceType(int type, String value) {
        this.type = type;
        this.value = value;
    }

    public static String getNamebyType(int type) {
        for (AddedServiceType item : AddedServiceType.values()) {
            // Scans in declaration order. The codes are unique, so at most one constant matches.
            if (item.type == type) {
                return item.value;
            }
        }
        return "";
    }

    /**
     * Overloads the implicit valueOf(String) with a lookup by int code.
     */
    public static AddedServiceType valueOf(int type) {
        for (AddedServiceType item : AddedServiceType.values()) {
            if (item.type == type) {
                return item;
            }
        }
        return UNKNOWN_VALUE;
    }

}
