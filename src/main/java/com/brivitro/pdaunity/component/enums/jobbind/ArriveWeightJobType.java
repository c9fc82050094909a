/*
 * Pairs opaque string codes for arrival weighing devices with display names, and typeOf resolves a
 * code to its constant, or to null when no constant matches.
 */
package com.brivitro.pdaunity.component.enums.jobbind;

/**
 * <p><b>Package:</b> com.brivitro.pdaunity.component.enums.jobbind </p>
 * <p><b>Description:</b> 到件称重设备类型 </p>
 *
 */
public enum  ArriveWeightJobType {
    SMART_WEIGHING("bhDa4JA2BVm", "小件称重"),
    LARGE_WEIGHING("FtjU4y5dDcq", "大件称重"),
    ;

    ArriveWeightJobType(String type, String name) {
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
     * Uses case-sensitive String.equals on the stored, non-null code, so a null or differently
     * cased argument returns null and callers must null-check.
     */
    public static ArriveWeightJobType typeOf(String type) {
        for (ArriveWeightJobType jobType : values()) {
            if (jobType.type.equals(type)) {
                return jobType;
            }
        }
        return null;
    }
}
