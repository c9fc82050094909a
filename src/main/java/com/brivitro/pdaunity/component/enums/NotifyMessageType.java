/*
 * Maps an int message type to a constant with a display name; typeOf scans the constants in
 * declaration order and returns the first with an equal type, so typeOf(1) gives OA.
 */
package com.brivitro.pdaunity.component.enums;

/**
 * <p><b>Package:</b> com.brivitro.pdaunity.component.enums </p>
 * <p><b>Description:</b> 通知消息类型，列表标题前显示为 "[名称]" </p>
 */
public enum NotifyMessageType {

    OA(1, "公告"),
    ;

    NotifyMessageType(int type, String name) {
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
     * 按类型值查找，未知类型（包括 null）返回 null
     */
    public static NotifyMessageType typeOf(Integer type) {
        // Checked first because the comparison below unboxes the Integer, which would throw on
        // null.
        if (type == null) {
            return null;
        }
        for (NotifyMessageType t : values()) {
            if (t.type == type) {
                return t;
            }
        }
        return null;
    }
}
