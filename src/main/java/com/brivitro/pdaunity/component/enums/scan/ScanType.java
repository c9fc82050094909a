/*
 * Maps each scan operation to a fixed integer code and a Chinese display label, and valueOf(int)
 * turns a stored or received code back into its constant. The codes are unique but are neither
 * contiguous nor in declaration order, so ordinal() cannot stand in for getType().
 */
package com.brivitro.pdaunity.component.enums.scan;

public enum ScanType {
    RECEIVE_SCAN(1, "网点收件"),
    SEND_SCAN(2, "发件扫描"),
    ARRIVE_SCAN(3, "到件扫描"),
    DISPATCH_SCAN(4, "派件扫描"),
    NORMAL_SIGN_SCAN(5, "签收扫描"),

    PROBLEM_SCAN(7, "问题件扫描"),
    DETAIN_SCAN(8, "留仓件扫描"),
    TRANSIT_SCAN(9, "转单扫描"),
    USER_RECEIVE(10, "协约收件"),
    RECEIVE_WEIGH_SCAN(12, "收件称重"),
    TRUCK_SEND_SCAN(13, "发车扫描"),
    UNLOAD_CAR_SACN(14, "卸车扫描"),
    AVIATION_SEND(16, "航空发件"),
    AVIATION_ARRIVE(17, "航空到件"),
    SEND_WEIGH_SCAN(20, "发件称重"),
    TRANSFER_SEND_SCAN(22, "中途发车"),
    REJECTION_SCAN(24, "退改扫描"),
    ARRIVE_SITE_SCAN(25, "到站扫描"),
    SEND_SCAN_AREA(27, "发件扫描加区位码"),
    STORAGE_BATCH_SCAN(28, "菜鸟批次号仓储扫描"),
    ARRIVE_WEIGH_SCAN(30, "到件称重扫描"),
    RECEIVE_SCAN4_BUSINESS(31, "快速收件"),
    RECEIVE_REAL_NAME(39, "非协约收件"),

    BIG_NUM_SEND_SCAN(99, "发件扫描-发包"),
    WAIT_TRUCK_SEND_SCAN(110, "待发车扫描"),

    AUTO_SORT(120, "自动分拣"),

    REJECT_RECORD(50, "截获扫描"),
    PRINT_RECORD(51, "打单记录"),

    RFID_SCAN(500, "RFID扫描"),
    CAR_HAND_SCAN(501, "开始装车扫描"),
    CAR_LINK_SCAN(502, "发车扫描--绑定线路"),
    SMART_ARRIVE_SCAN(505, "智能扫描"),
    G039(506,"G039-上传杭州快递基本信息"),
    G041(507,"G041-上传国家邮政局个人用户信息"),
    G042(508,"G042-上传国家邮政局查询记录"),
    LOCAL_IP_CHECK(509,"数据前置-本地化-错发校验信息收集"),
    LOCAL_IP_TIME_CONSUMING(510,"数据前置-本地化-错发校验耗时统计"),
    LOAD_CAR(511, "装车扫描"),
    JOB_BIND(512,"人岗绑定"),
    ARRIVE_SEND_SCAN(98, "到发扫描"),
    BRANCH_TRUCK_SEND_SCAN(100, "支线发车"),
    BRANCH_TRUCK_UNLOAD_SCAN(101, "支线卸车"),
    AVIATION_LOAD_CAR(515, "航空装车"),
    WEIGH_BRIDGE(516, "地磅称重"),

    RECYCLE_BOX_BIND(517, "收件称重--绑定循环箱"),
    BACK_SCAN_DISPATCH_SCAN(518, "退件扫派"),
    RECYCLE_DELIVERY_SEND(519, "交接单发件"),
    ;
    private int type;
    private String desc;

    ScanType(int type, String desc) {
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
     * Searches values() one entry at a time; because every code is unique, the first match is the
     * only match. Unknown codes, including gaps such as 6 or 11, return null, so callers must
     * check the result. This overload takes an int, so it sits beside the by-name valueOf(String)
     * without clashing.
     */
    public static ScanType valueOf(int value) {
        for (ScanType mScanType : ScanType.values()) {
            if (mScanType.type == value) {
                return mScanType;
            }
        }
        return null;
    }
}
