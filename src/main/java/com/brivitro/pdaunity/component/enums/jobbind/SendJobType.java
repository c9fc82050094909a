/*
 * Lists the sending-side job posts, each keyed by an opaque string code with a display name;
 * typeOf resolves a received code to its post by exact, case-sensitive match and returns null when
 * none matches.
 */
package com.brivitro.pdaunity.component.enums.jobbind;

/**
 * <p><b>Package:</b> com.brivitro.pdaunity.component.enums.jobbind </p>
 * <p><b>Description:</b> 发件岗位枚举 </p>
 *
 */
public enum SendJobType {

    SELF_PULLING("QK654y5eRiU", "自拉自扫"),
    OUTBOUND_SCAN("NpGH4y5eYhp", "出港扫描"),
    INCOMING_SCAN("hddt4y5f976", "进港扫描"),
    MAN_MADE_PACKAGE("8Ckk4y5fwyF", "人工集包"),
    ;

    SendJobType(String type, String name) {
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

    /**
     * Scans in declaration order, and because every stored code is non-null, a null argument fails
     * each equals call and returns null instead of throwing.
     */
    public static SendJobType typeOf(String type) {
        for (SendJobType jobType : values()) {
            if (jobType.type.equals(type)) {
                return jobType;
            }
        }
        return null;
    }
}
