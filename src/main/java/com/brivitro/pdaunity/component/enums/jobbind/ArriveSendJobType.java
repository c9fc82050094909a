/*
 * Fixed list of two job constants, each pairing an opaque type string with a display name; with no
 * lookup method, callers use getType, getName or values() in declaration order.
 */
package com.brivitro.pdaunity.component.enums.jobbind;

/**
 * <p><b>Package:</b> com.brivitro.pdaunity.component.enums.jobbind </p>
 * <p><b>Description:</b> 到发岗位枚举 </p>
 * 本地岗位表没有该扫描类型的岗位时，界面用这些默认岗位供选择。
 */
public enum ArriveSendJobType {

    UNLOAD_SEND("Pb2x4y5gQe7", "卸车发件"),
    TRANSFER_SEND("Ls6n4y5hZr3", "中转发件"),
    ;

    ArriveSendJobType(String type, String name) {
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
