/*
 * Defines the three reportable parcel conditions with codes 3 to 5 and display names, resolved
 * from a code by typeOf.
 */
package com.brivitro.pdaunity.component.enums.scan;

/**
 * <p><b>Package:</b> com.brivitro.pdaunity.component.enums.scan </p>
 * <p><b>Description:</b> 上报快件类型 </p>
 *
 */
public enum RegisteType {

    MDTL_DS(3, "面单脱落(丢失)"),
    MDSH_CL(4, "面单损毁(残留)"),
    SJ_WBZ(5, "散件(无包装)"),
    ;

    RegisteType(int type, String name) {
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
     * Returns null for any code other than 3, 4 or 5, e.g. 0 or 1, so callers cannot rely on a
     * non-null result; 4 yields MDSH_CL.
     */
    public static RegisteType typeOf(int getRegisteType) {
        for (RegisteType type : values()) {
            if (type.type == getRegisteType) {
                return type;
            }
        }
        return null;
    }
}
