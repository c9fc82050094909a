/*
 * Maps customer-type codes 1 to 5 to constants with display names. The declaration order differs
 * from numeric order, which affects only the order of values(), because typeOf checks every
 * constant.
 */
package com.brivitro.pdaunity.component.enums.scan;

/**
 * <p><b>Package:</b> com.brivitro.pdaunity.component.enums.scan </p>
 * <p><b>Description:</b> 客户类型 </p>
 *
 */
public enum CustomerType {

    ITL(5, "科捷"),
    UNILEVER(4, "无忧仓"),
    LIVE(1, "一键揽收(丽芙家居)"),
    JIZHIJIA(2, "极智嘉揽收"),
    CAINIAO(3, "菜鸟仓配"),
    ;

    CustomerType(int type, String name) {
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
     * Returns the constant whose code equals the argument, e.g. 3 gives CAINIAO, and null for any
     * undeclared code such as 0 or 6.
     */
    public static CustomerType typeOf(int getCustomType) {
        for (CustomerType customerType : values()) {
            if (customerType.type == getCustomType) {
                return customerType;
            }
        }
        return null;
    }
}
