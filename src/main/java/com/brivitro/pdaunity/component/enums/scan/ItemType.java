/*
 * Maps parcel content-type codes to constants with display names; typeOf returns null for
 * undeclared codes, such as 3, which falls in the gap between MIX and FRUIT.
 */
package com.brivitro.pdaunity.component.enums.scan;

/**
 * <p><b>Package:</b> com.brivitro.pdaunity.component.enums.scan </p>
 * <p><b>Description:</b> 快件类型 </p>
 *
 */
public enum ItemType {

    ITEM(0, "文件"),
    FILE(1, "物品"),
    MIX(2, "混合件"),
    FRUIT(4, "水果"),
    FRESH(5, "生鲜"),
    AGRICULTURAL(6, "农副产品"),
    ;

    ItemType(int type, String name) {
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
     * Linear scan by code, e.g. 5 yields FRESH; check the result for null before calling
     * getName().
     */
    public static ItemType typeOf(int productType) {
        for (ItemType type : values()) {
            if (type.type == productType) {
                return type;
            }
        }
        return null;
    }
}
