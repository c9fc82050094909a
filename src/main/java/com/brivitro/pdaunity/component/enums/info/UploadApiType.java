/*
 * Maps numeric upload-interface codes to enum constants that carry a readable description. The
 * static valueOf(int) turns a stored or received code back into a constant and returns UNKNOWN
 * rather than null when nothing matches, so callers need no null check.
 */
package com.brivitro.pdaunity.component.enums.info;

/**
 * <p><b>Package:</b> com.brivitro.pdaunity.component.enums.info </p>
 * <p><b>Description:</b> 上传接口类型 </p>
 *
 */
public enum UploadApiType {

    /**
     * Code 0 is the fallback result of valueOf(int) for every code not declared below.
     */
    UNKNOWN(0, "未知"),
    G006(1, "G006接口"),
    AUTO_SORT(2, "自动分拣接口"),
    G005(3, "G005接口"),
    RFID(4, "RFID接口"),
    CAR_SEND(5, "发车数据给运输智能化部"),
    CAR_TAIL(6, "车签-车挂绑定数据传给运输智能化部"),
    AKEYACCEPT(7, "一键揽收"),
    SMART_ARRIVE(9, "智能扫描"),
    REAL_NAME_UPLOAD(10,"非协约收件(实名收件)上传用"),
    UNIFIED_UPLOAD(100, "统一上传接口"),
    LOCAL_IP_WRONG_CHECK(101, "数据前置-本地化"),
    LOCAL_IP_TIME_CONSUMING(102, "数据前置-本地化"),
    JOB_BIND(103, "人岗绑定接口"),
    WEIGH_BRIDGE_ADD_WEIGHT(104, "地磅称重接口(进出港)"),
    WEIGH_BRIDGE_ADD_TARE(105, "地磅称重接口(回皮)"),
    PRINT_CALLBACK(106, "扫码打单打印结果回写"),
    BACK_DISPATCH(107,"退件扫派上传接口"),
    ;

    private int type;
    private String desc;

    UploadApiType(int type, String desc) {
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
     * Overloads the compiler-provided valueOf(String), which looks up by constant name and throws
     * when nothing matches; this one scans values() by code instead, e.g. 103 gives JOB_BIND and 8
     * gives UNKNOWN.
     */
    public static UploadApiType valueOf(int type) {
        for (UploadApiType filterType : values()) {
            if (filterType.type == type) {
                return filterType;
            }
        }
        return UNKNOWN;
    }
}
