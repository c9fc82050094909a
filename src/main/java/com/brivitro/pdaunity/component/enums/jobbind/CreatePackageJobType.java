/*
 * Fixed list of two job constants, each pairing an opaque type string with a display name; there
 * is no lookup method, so callers use getType, getName or values() in declaration order.
 */
package com.brivitro.pdaunity.component.enums.jobbind;

/**
 * <p><b>Package:</b> com.brivitro.pdaunity.component.enums.jobbind </p>
 * <p><b>Description:</b> 建包岗位枚举 </p>
 * 本地岗位表没有该扫描类型的岗位时，界面用这些默认岗位供选择。
 */
public enum CreatePackageJobType {

    MAN_MADE_PACKAGE("8Ckk4y5fwyF", "人工集包"),
    AUTO_PACKAGE("Gw5m4y5jUc8", "自动集包"),
    ;

    CreatePackageJobType(String type, String name) {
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
