package com.brivitro.pdaunity.component.scanui.v1.base.data.simple;

/**
 * Maps a scan group code to the column header titles for its simple scan list. The order of names
 * in each array is the column order.
 */
public class ScanSimpleHeaderFactory {
    /**
     * Returns a new array on every call. Unknown codes return null, so callers must check for null
     * before building columns.
     */
    public static String[] create(int groupName) {
        switch (groupName) {
            case 30001: {
                return new String[]{"运单号"};
            }

            case 30002: {
                return new String[]{"原单号", "转单公司", "新单号"};
            }

            case 70019: {
                return new String[]{"交接单", "已传/总"};
            }

            case 50003:
                return new String[]{"运单号", "上一站"};

            case 50008:
                return new String[]{"运单号"};

            case 50005:
                return new String[]{"运单号"};

            case 30004:
                return new String[]{"批次号"};

            case 50015:
                return new String[]{"运单号", "扫描时间"};

            // Stacked case labels share one header set. Moving a label changes the columns of
            // every code in that group.
            case 70006:
            case 50004:
                return new String[]{"分拣线", "分拣口", "集包/车签"};

            case 70005:
                return new String[]{"运单号", "派件员", "类型"};

            case 70003:
                return new String[]{"运单号", "上一站"};

            case 70008: {
                return new String[]{"运单号", "是否实名", "客户名称"};
            }

            case 70004:
            case 70007:
            case 70023:
            case 70030: {
                return new String[]{"运单号", "业务员"};
            }

            case 30009:
            case 50018:
            case 50026: {
                return new String[]{"车牌号", "车签号", "剩余仓"};
            }

            case 50021:
                return new String[]{"车牌", "类型"};

            case 50022:
                return new String[]{"车牌号", "线路"};

            case 50023:
                return new String[]{"车牌号", "车签号", "剩余仓", "状态"};

            case 70001:
            case 50001: {
                return new String[]{"运单号", "包袋号"};
            }

            case 30006: {
                return new String[]{"运单号", "问题类型"};
            }

            case 70028: {
                return new String[]{"运单号", "业务员", "重量(kg)"};
            }

            case 70011: {
                return new String[]{"运单号"};
            }

            case 70021: {
                return new String[]{"运单号", "下一站", "重量(kg)"};
            }
            // These codes show the same columns as 70021 and 50016 but in a different order. 70012
            // and 50006 put weight before next station; 70021 and 50016 put it after.
            case 70012:
                return new String[]{"运单号", "重量(kg)", "下一站"};
            case 50006:
                return new String[]{"运单号", "重量(kg)", "下一站"};
            case 50016:
                return new String[]{"运单号", "下一站", "重量(kg)"};
            case 70009:
            case 70010:
            case 70024:
                return new String[]{"运单号", "业务员", "重量(kg)"};
            case 50007:
            case 70013:
                return new String[]{"运单号", "重量(kg)", "上一站"};
            case 70026:
                return new String[]{"车牌号", "线路"};
            case 70027:
                return new String[]{"车牌号", "车签号", "剩余仓", "状态"};
            // No default header exists, so the caller has to treat an unmapped group code
            // separately.
            default:
                break;
        }
        return null;
    }
}
