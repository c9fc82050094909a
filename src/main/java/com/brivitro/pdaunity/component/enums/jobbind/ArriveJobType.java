/*
 * Fixed list of three job constants, each pairing an opaque type string with a display name; there
 * is no lookup method, so callers read getType and getName or iterate values() in declaration
 * order.
 */
package com.brivitro.pdaunity.component.enums.jobbind;

/**
 * <p><b>Package:</b> com.brivitro.pdaunity.component.enums.jobbind </p>
 * <p><b>Description:</b> 到件岗位枚举 </p>
 * 本地岗位表没有该扫描类型的岗位时，界面用这些默认岗位供选择。
 */
public enum ArriveJobType {

    UNLOAD_SCAN("Hq7d4y5dKx2", "卸车扫描"),
    MAN_MADE_UNPACK("Rm3c4y5eLa9", "人工拆包"),
    INCOMING_SCAN("Vt8k4y5fNw4", "进港扫描"),
    ;

    ArriveJobType(String type, String name) {
        this.type = type;
        this.name = name;
    }

    private String type;
    private String name;

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }
}
