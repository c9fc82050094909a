/*
 * Defines integer codes for scan operations as constants, plus two static lookups that keep no
 * state. getSanTypeString turns a code into a display label through one switch and falls back to a
 * fixed prefix followed by the number; getItemType turns a goods-category label into a string
 * code. No two constants share a value. The permission-module codes (39, 50, 51, 96) use the same
 * numbering as the scan codes.
 */
package com.brivitro.pdaunity.old.query.db;

/**
 * 扫描类型
 */

public class ScanType {
    /**无扫描*/
    public static final int None = 0;
    /**
     * 网点收件扫描
     */
    public static final int ReceiveScan = 1;
    /**
     * 发件扫描（发快件给中转部）
     */
    public static final int SendScan = 2;
    /**
     * 到件扫描
     */
    public static final int ArriveScan = 3;
    /**
     * 派件扫描
     */
    public static final int DispatchScan = 4;
    /**
     * 签收扫描
     */
    public static final int NormalSignScan = 5;
    /**
     * 问题件扫描
     */
    public static final int ProblemScan = 7;
    /**
     * 留仓件扫描
     */
    public static final int DetainScan = 8;
    /**
     * 转单扫描
     */
    public static final int TransitScan = 9;
    /**
     * 业务员收件
     */
    public static final int USER_RECEIVE = 10;
    /**
     * ArriveArea
     */
    public static final int ArriveArea = 11;
    /**
     * 收件称重
     */
    public static final int ReceiveWeighScan = 12;
    /**
     * 发车扫描
     */
    public static final int TruckSendScan = 13;
    /**
     * 卸车扫描
     */
    public static final int TruckArrivalScan = 14;
    /**
     * 航空发件
     */
    public static final int AviationSend = 16;
    /**
     * 航空到件
     */
    public static final int AviationArrive = 17;
    /**
     * 到件称重（人资称）
     */
    public static final int ArriveWeighScan = 30;
    /**
     * 快速收件
     */
    public static final int ReceiveScan4Business = 31;
    /**
     * 发件称重
     */
    public static final int SendWeighScan = 20;
    /**
     * 中途发车
     */
    public static final int transferSendScan = 22;
    /**
     * 退改
     */

    public static final int REJECTION_SCAN = 24;
    /**
     * 到站
     */
    public static final int ARRIVE_SITE_SCAN = 25;
    /**
     * 发件扫描(组板)
     */
    public static final int SendScanArea = 27;
    /**
     * 入仓
     */
    public static final int StorageBatchScan = 28;
    /**
     * 代理点签收
     */
    public static final int thirdCompanyScan = 100;
    /**
     * 待发车扫描
     */
    public static final int WaitTruckSendScan = 110;
    /**
     * 自动分拣
     */
    public static final int AUTO_SORT = 120;

    /**
     * 一键揽收
     */
    public static final int AkeyReceiveLiveVCWeighScan = 122;


    /**
     * 极智嘉揽收
     */
    public static final int JIZHIJIA_SCAN = 222;
    /**
     * Has no case in getSanTypeString, so its label is the fallback prefix followed by 121.
     */
    public static final int TIME_CONSUMING = 121;

    /**二维码大数量揽收*/
    public static final int BigNumSendScan = 99;
    /**
     *  车辆称重
     */
    public static final int TYPE_CAR_WEIGHT = 123;

    /**
     *  上报皮重
     */
    public static final int TYPE_TARE_WEIGHT = 124;

    /**航空订舱扫描*/
    public static final int TYPE_AIR_SCAN = 125;

    /**RFID绑定新增的type*/
    public static final int TYPE_RFID_BIND = 126;
    /**分拣错分的type*/
    public static final int TYPE_CHECK_WRONG = 127;

    /**权限管理模块type: 实名收件*/
    public static final int RECEIVE_REAL_NAME = 39;

    /**权限管理模块type: 签收*/
    public static final int COOLECT_MONEY = 51;

    /**权限管理模块type: 收件*/
    public static final int RECEIVE_RECORD = 96;
    /**权限管理模块type: 退货异常*/
    public static final int REJECTION_WARM = 50;


    /**根据类型获取操作名称*/
    public static String getSanTypeString(int type) {
        // This fallback is kept when no case matches. For example, getSanTypeString(6) returns the
        // prefix followed by "6", because no constant uses 6. None (0), ArriveArea, SendScanArea,
        // StorageBatchScan, 121, 123 to 127, and the permission codes 50, 51 and 96 also take this
        // path.
        String str = "\u672a\u77e5\u7684\u7c7b\u578b" + type;
        // Each case overwrites str and breaks, so at most one label is chosen. No default branch
        // is needed because str already holds the fallback. Cases follow the constants rather than
        // numeric order; for example, ArriveWeighScan (30) sits between ArriveScan and
        // DispatchScan.
        switch (type) {
            case ScanType.ReceiveScan:
                str = "\u7f51\u70b9\u6536\u4ef6";
                break;
            case ScanType.SendScan:
                str = "\u53d1\u4ef6\u626b\u63cf";
                break;
            case ScanType.ArriveScan:
                str = "\u5230\u4ef6\u626b\u63cf";
                break;
            case ScanType.ArriveWeighScan:
                str = "\u5230\u4ef6\u79f0\u91cd";
                break;
            case ScanType.DispatchScan:
                str = "\u65b0\u6d3e\u4ef6\u626b\u63cf";
                break;
            case ScanType.NormalSignScan:
                str = "\u7b7e\u6536";
                break;
            case ScanType.ProblemScan:
                str = "\u95ee\u9898\u4ef6\u626b\u63cf";
                break;
            case ScanType.DetainScan:
                str = "\u7559\u4ed3\u4ef6\u626b\u63cf";
                break;
            case ScanType.USER_RECEIVE:
                str = "\u4e1a\u52a1\u5458\u6536\u4ef6";
                break;
            case ScanType.TransitScan:
                str = "\u8f6c\u5355\u626b\u63cf";
                break;
            case ScanType.ReceiveWeighScan:
                str = "\u6536\u4ef6\u79f0\u91cd";
                break;
            case ScanType.TruckSendScan:
                str = "\u53d1\u8f66\u626b\u63cf";
                break;
            case ScanType.TruckArrivalScan:
                str = "\u5378\u8f66\u626b\u63cf";
                break;
            case ScanType.AviationSend:
                str = "\u822a\u7a7a\u53d1\u4ef6";
                break;
            case ScanType.AviationArrive:
                str = "\u822a\u7a7a\u5230\u4ef6";
                break;
            case ScanType.SendWeighScan:
                str = "\u53d1\u4ef6\u79f0\u91cd";
                break;
            case ScanType.transferSendScan:
                str = "\u4e2d\u9014\u53d1\u8f66";
                break;
            case ScanType.ReceiveScan4Business:
                str = "\u5feb\u901f\u6536\u4ef6\u626b\u63cf";
                break;
            case ScanType.ARRIVE_SITE_SCAN:
                str = "\u5230\u7ad9\u626b\u63cf";
                break;
            case ScanType.REJECTION_SCAN:
                str = "\u9000\u6539\u626b\u63cf";
                break;
            case ScanType.WaitTruckSendScan:
                str = "\u5f85\u53d1\u8f66\u626b\u63cf";
                break;
            case ScanType.thirdCompanyScan:
                str = "\u4ee3\u7406\u70b9\u7b7e\u6536";
                break;
            case ScanType.AUTO_SORT:
                str = "\u81ea\u52a8\u5206\u62e3";
                break;
            // RECEIVE_REAL_NAME is the only permission-module code that gets its own label here.
            case ScanType.RECEIVE_REAL_NAME:
                str = "\u5b9e\u540d\u6536\u4ef6";
                break;
            case ScanType.AkeyReceiveLiveVCWeighScan:
                str = "\u4e00\u952e\u63fd\u6536";
                break;
            case ScanType.JIZHIJIA_SCAN:
                str = "\u6781\u667a\u5609\u63fd\u6536";
                break;
            case ScanType.BigNumSendScan:
                str = "\u53d1\u5305\u626b\u63cf";
                break;
            // The seven codes 101 to 104 and 201 to 203 have no named constant in this class, and
            // their labels start with "ebay". A new named constant with one of these values, added
            // as another case, would not compile as a duplicate case label.
            case 201:
                str = "ebay\u6536\u4ef6";
                break;
            case 202:
                str = "ebay\u6536\u4ef6\u79f0\u91cd";
                break;
            case 203:
                str = "ebay\u7f51\u70b9\u53d1\u4ef6";
                break;
            case 101:
                str = "ebay\u4e2d\u5fc3\u53d1\u4ef6";
                break;
            case 102:
                str = "ebay\u4e2d\u5fc3\u53d1\u5305";
                break;
            case 103:
                str = "ebay\u5230\u4ef6";
                break;
            case 104:
                str = "ebay\u6d3e\u4ef6";
                break;

        }
        // Never null: every path assigns either a literal or the concatenated fallback.
        return str;
    }

    /**
     * 获取货物类型的code
     */
    public static String getItemType(String itemType) {
        // "1" is the default, so null, an empty string or any label not tested below maps to "1",
        // the same code the second branch gives.
        String type = "1";
        // Calling equals on the literal keeps a null itemType from throwing. The chain yields only
        // "0", "1", "2", "4", "5" or "6", never "3".
        if ("\u6587\u4ef6".equals(itemType)) {
            type = "0";
        } else if ("\u7269\u54c1".equals(itemType)) {
            type = "1";
        } else if ("\u6df7\u5408\u4ef6".equals(itemType)) {
            type = "2";
        } else if ("\u6c34\u679c".equals(itemType)) {
            type = "4";
        } else if ("\u751f\u9c9c".equals(itemType)) {
            type = "5";
        } else if ("\u519c\u526f\u4ea7\u54c1".equals(itemType)) {
            type = "6";
        }
        return type;
    }
}
