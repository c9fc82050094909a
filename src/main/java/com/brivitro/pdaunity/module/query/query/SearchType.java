/*
 * Kinds of search key, each with a numeric code and a display description; valueOf(int) maps a
 * stored code back to its constant.
 */
package com.brivitro.pdaunity.module.query.query;

public enum SearchType {

    UNKNOWN(0, "未知"),
    BILL_CODE(1, "单号"),
    PACKEGE_CODE(2, "包号"),
    CAR_NUM(3, "车牌"),
    CAR_SIGN(4, "车签"),
    SORT_CODE(5, "分拣线-分拣口"),
    ;

    private int type;
    private String desc;

    SearchType(int type, String desc) {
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
     * Linear scan over the constants. An unmatched code, such as 9, returns UNKNOWN instead of
     * null or an exception.
     */
    public static SearchType valueOf(int type) {
        for (SearchType searchType : SearchType.values()) {
            if (searchType.type == type) return searchType;
        }
        return UNKNOWN;
    }
}
