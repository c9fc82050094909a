/*
 * Names the two RFID interaction types by integer code; typeOf returns the constant for code 1 or
 * 2 and null for anything else.
 */
package com.brivitro.pdaunity.component.enums.rfid;

/**
 * <p><b>Package:</b> com.brivitro.pdaunity.component.enums.rfid </p>
 * <p><b>Description:</b> RFID接口交互类型 </p>
 *
 */
public enum RFIDTransType {

    TRANS_TYPE_1(1, "人工装包"),
    TRANS_TYPE_2(2, "下一站与EPC绑定"),;

    RFIDTransType(int type, String name) {
        this.type = type;
        this.name = name;
    }

    private int type;
    private String name;

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    /**
     * Linear scan over values(); e.g. 2 yields TRANS_TYPE_2, while 0 or 3 yields null, so callers
     * must check the result before using it.
     */
    public static RFIDTransType typeOf(int type) {
        for (RFIDTransType trantype : values()) {
            if (trantype.type == type) {
                return trantype;
            }
        }
        return null;
    }
}
