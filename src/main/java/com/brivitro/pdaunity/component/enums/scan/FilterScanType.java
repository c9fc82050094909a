/*
 * Defines scan types keyed by an integer code with a description, and converts in both directions.
 * valueOf(int) goes from code to constant with UNKNOWN as fallback, while typeOf(String) goes from
 * description text to code with 0 as fallback. UNKNOWN's own code is 0, so a miss in either
 * direction ends at code 0.
 */
package com.brivitro.pdaunity.component.enums.scan;

import com.brivitro.pdaunity.component.utils.TextUtils;

/**
 * <p><b>Package:</b> com.brivitro.pdaunity.component.enums.scan </p>
 * <p><b>Description:</b> 扫描类型 </p>
 *
 */
public enum FilterScanType {

    UNKNOWN(0, "未知"),
    RECEIVE_SCAN(1, "网点收件"),
    SEND_SCAN(2, "发件扫描"),
    ARRIVE_SCAN(3, "到件扫描"),
    DISPATCH_SCAN(4, "派件扫描"),
    NORMAL_SIGN_SCAN(5, "签收扫描"),
    PROBLEM_SCAN(7, "问题件扫描"),
    DETAIN_SCAN(8, "留仓件扫描"),
    TRANSIT_SCAN(9, "转单扫描"),
    USER_RECEIVE(10, "实名收件"),
    RECEIVE_WEIGH_SCAN(12, "收件称重"),
    TRUCK_SEND_SCAN(13, "发车扫描"),
    UNLOAD_CAR_SACN(14, "卸车扫描"),
    AVIATION_SEND(16, "航空发件"),
    AVIATION_ARRIVE(17, "航空到件"),
    SEND_WEIGH_SCAN(20, "称重发件扫描"),
    TRANSFER_SEND_SCAN(22, "中途发车"),
    REJECTION_SCAN(24, "退件扫描"),
    ARRIVE_SITE_SCAN(25, "到站扫描"),
    SEND_SCAN_AREA(27, "发件扫描加区位码"),
    STORAGE_BATCH_SCAN(28, "菜鸟批次号仓储扫描"),
    ARRIVE_WEIGH_SCAN( 30,"到件称重扫描"),
    RECEIVE_REAL_NAME( 39,"实名制收件"),
    RECEIVE_SCAN4_BUSINESS(31, "快速收件"),
    BIG_NUM_SEND_SCAN(99, "发件扫描-发包"),
    WAIT_TRUCK_SEND_SCAN(110, "待发车扫描"),
    AUTO_SORT(120, "自动分拣"),
    RFID_SCAN(500, "RFID扫描"),
    UNLOAD_CAR_SCAN(504, "卸车扫描"),
    SMART_ARRIVE_SCAN(505, "智能扫描"),
    BACK_SCAN_DISPATCH_SCAN(518, "退件扫派"),
    RECYCLE_DELIVERY_SEND(519, "交接单发件"),
    ;

    private int type;
    private String desc;

    FilterScanType(int type, String desc) {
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
     * Overloads the built-in name-based valueOf(String) and never returns null; e.g. 505 gives
     * SMART_ARRIVE_SCAN and 6 gives UNKNOWN.
     */
    public static FilterScanType valueOf(int type) {
        for (FilterScanType filterType : values()) {
            if (filterType.type == type) {
                return filterType;
            }
        }
        return UNKNOWN;
    }

    /**
     * 将desc转化成type，无匹配时返回0
     */
    public static int typeOf(String type) {
        // values() iterates in declaration order, so when descriptions repeat, the code of the
        // earliest declared constant is returned; the text must match exactly, e.g. "到件扫描" gives
        // 3.
        for (FilterScanType filterType : values()) {
            if (TextUtils.equals(filterType.desc, type)) {
                return filterType.type;
            }
        }
        return 0;
    }
}
