/*
 * Maps the three difficult-item type codes (LB002 to LB004) to constants with a Chinese display
 * name. typeOf searches the constants in order, comparing codes through TextUtils.equals, and
 * returns null when no code matches.
 */
package com.brivitro.pdaunity.component.enums;

import com.brivitro.pdaunity.component.utils.TextUtils;

/**
 * 疑难件类型
 */

public enum DetainType {

    TRUNKLINE("LB002", "主干线"),
    FIRSTDISPATCH("LB003", "一派"),
    SECONDDISPATCH("LB004", "二派");

    private String type;
    private String name;

    DetainType(String type, String name) {
        this.type = type;
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public static DetainType typeOf(String type) {
        DetainType[] types = values();
        for (DetainType t : types) {
            if(TextUtils.equals(t.type, type)) {
                return t;
            }
        }
        return null;
    }
}
