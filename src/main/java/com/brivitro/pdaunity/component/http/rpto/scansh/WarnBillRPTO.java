/*
 * Holds one bill warning and gives it a natural order on type, so a list of them sorts without a
 * separate comparator.
 */
package com.brivitro.pdaunity.component.http.rpto.scansh;

/**
 * 运单警告信息: 单号、警告类型和附加信息
 */
public class WarnBillRPTO implements Comparable<WarnBillRPTO> {
    private String billCode;
    private int type;
    private String extend;

    public String getBillCode() {
        return billCode;
    }

    public void setBillCode(String billCode) {
        this.billCode = billCode;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getExtend() {
        return extend;
    }

    public void setExtend(String extend) {
        this.extend = extend;
    }

    /**
     * AddServiceRemind sorts the warnings by type, lowest first
     */
    @Override
    public int compareTo(WarnBillRPTO o) {
        // Integer.compare avoids the overflow a subtraction could hit; for example, types 2 and 5
        // give a negative result, so 2 sorts first, and equal types give 0.
        return Integer.compare(type, o.type);
    }
}
