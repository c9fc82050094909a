/*
 * Returns the header titles for the simple scan list of a scan function, keyed by the int
 * constants in FunctionType's Pub, Site and Center groups. One static switch does all the work.
 * Each case, or group of falling-through cases, returns a new String array whose length is the
 * column count and whose order is the column order. Any type not listed yields null.
 */
package com.brivitro.pdaunity.component.scanui.v1.base.data.simple;

import com.brivitro.pdaunity.component.enums.scan.FunctionType;

/**
 * Maps a function type to the column header titles for its simple scan list. The order of names
 * in each array is the column order.
 */
public class ScanSimpleHeaderFactory {
    /**
     * Builds a new array on every call, so a caller may change the result without affecting other
     * lists. Java requires distinct constant case labels, so the Pub, Site and Center constants
     * used here cannot share a value. Adding a constant that duplicates one already present fails
     * to compile.
     */
    public static String[] create(int functionType) {
        switch (functionType) {
            case FunctionType.Pub.RETURN_MODIFY_SCAN: {
                return new String[]{"运单号"};
            }

            case FunctionType.Pub.TURN_ORDER_SCAN: {
                return new String[]{"原单号", "转单公司", "新单号"};
            }

            case FunctionType.Site.SITE_AKEY_ACCEPT_EXPRESS: {
                return new String[]{"交接单", "已传/总"};
            }

            case FunctionType.Center.ARRIVE_EXPRESS_SCAN:
                return new String[]{"运单号", "上一站"};

            case FunctionType.Center.HOLDUP_WAREHOUSE_EXPRESS_SCAN:
                return new String[]{"运单号"};

            case FunctionType.Center.AIR_ARRIVE_EXPRESS:
                return new String[]{"运单号"};

            case FunctionType.Pub.ARRIVE_SITE_SCAN:
                return new String[]{"批次号"};

            case FunctionType.Center.SMART_ARRIVE_EXPRESS_SCAN:
                return new String[]{"运单号", "扫描时间"};

            // Fall-through groups make several function types share one header; for example, both
            // auto-sort types here get the same three columns.
            case FunctionType.Site.AUTO_SORT_EXPRESS_SCAN:
            case FunctionType.Center.AUTO_SORT_EXPRESS_SCAN:
                return new String[]{"分拣线", "分拣口", "集包/车签"};

            case FunctionType.Site.ARRIVE_DISPATCH_EXPRESS_SCAN:
                return new String[]{"运单号", "派件员", "类型"};

            case FunctionType.Site.ARRIVE_EXPRESS_SCAN:
                return new String[]{"运单号", "上一站"};

            case FunctionType.Site.CONTRACT_ACCEPT_EXPRESS: {
                return new String[]{"运单号", "是否实名", "客户名称"};
            }

            case FunctionType.Site.DISPATCH_EXPRESS_SCAN:
            case FunctionType.Site.SITE_ACCEPT_EXPRESS:
            case FunctionType.Site.REAL_NAME_RECEIVE:
            case FunctionType.Site.BACK_SCAN_DISPATCH_EXPRESS_SCAN: {
                return new String[]{"运单号", "业务员"};
            }

            // Vehicle-based scans from the Pub and Center groups share one three-column header, so
            // changing it changes all three types.
            case FunctionType.Pub.SEND_CAR_SCAN:
            case FunctionType.Center.LOAD_CAR_SCAN:
            case FunctionType.Center.SEND_CAR_NEW: {
                return new String[]{"车牌号", "车签号", "剩余仓"};
            }

            case FunctionType.Center.WEIGH_BRIDGE_SCAN:
                return new String[]{"车牌", "类型"};

            case FunctionType.Center.CENTER_BRANCH_SEND_CAR:
                return new String[]{"车牌号", "线路"};

            case FunctionType.Center.UNLOAD_CAR_SACN:
                return new String[]{"车牌号", "车签号", "剩余仓", "状态"};

            case FunctionType.Site.CREATE_PACKAGE_SCAN:
            case FunctionType.Center.CREATE_PACKAGE_SCAN: {
                return new String[]{"运单号", "包袋号"};
            }

            case FunctionType.Pub.QUESTION_EXPRESS_SCAN: {
                return new String[]{"运单号", "问题类型"};
            }

            case FunctionType.Site.RECYCLE_BOX_ACCEPT: {
                return new String[]{"运单号", "业务员", "重量(kg)"};
            }

            case FunctionType.Site.AIR_ARRIVE_EXPRESS: {
                return new String[]{"运单号"};
            }

            case FunctionType.Site.ARRIVE_SEND_SCAN: {
                return new String[]{"运单号", "下一站", "重量(kg)"};
            }
            // These arrays hold the same three titles as the two ARRIVE_SEND_SCAN cases but in a
            // different order, so whatever fills the rows must place cells to match each type's
            // own order.
            case FunctionType.Site.AIR_SENDING_EXPRESS:
                return new String[]{"运单号", "重量(kg)", "下一站"};
            case FunctionType.Center.AIR_SENDING_EXPRESS:
                return new String[]{"运单号", "重量(kg)", "下一站"};
            case FunctionType.Center.CENTER_ARRIVE_SEND_SCAN:
                return new String[]{"运单号", "下一站", "重量(kg)"};
            case FunctionType.Site.ACCEPT_SEND_SCAN:
            case FunctionType.Site.ACCEPT_EXPRESS_WEIGH_SCAN:
            case FunctionType.Site.ACCEPT_WEIGH_SAME_CITY_SCAN:
                return new String[]{"运单号", "业务员", "重量(kg)"};
            case FunctionType.Center.ARRIVE_EXPRESS_WEIGH_SCAN:
            case FunctionType.Site.ARRIVE_EXPRESS_WEIGH_SCAN:
                return new String[]{"运单号", "重量(kg)", "上一站"};
            case FunctionType.Site.SITE_BRANCH_SEND_CAR:
                return new String[]{"车牌号", "线路"};
            case FunctionType.Site.UNLOAD_CAR_SACN:
                return new String[]{"车牌号", "车签号", "剩余仓", "状态"};
            // Any other value, including zero or an unknown constant, leaves the switch and
            // returns null, so callers must handle a missing header.
            default:
                break;
        }
        return null;
    }
}
