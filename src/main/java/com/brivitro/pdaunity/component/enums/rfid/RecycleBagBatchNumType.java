/*
 * Enumerates recycle-bag batch operations, each with an integer code and a label exposed as public
 * fields rather than getters; no lookup from code to constant is offered.
 */
package com.brivitro.pdaunity.component.enums.rfid;

/**
 * <p><b>Package:</b> com.brivitro.pdaunity.component.enums.rfid </p>
 * <p><b>Description:</b> 回收袋批次操作类型 </p>
 *
 */
public enum RecycleBagBatchNumType {

    BAG_RECEIVE(0, "袋子接收"),
    ALLOCATION_DISPATCH(2, "调拨发出"),
    SITE_REPAIR(4, "网点报修"),
    LEAVE_FACTORY(6, "出厂出库"),
    EMPTY_SEND(7, "空袋子发出"),
    SCRAP_SIGN(8, "报废登记"),
    CENTER_REPAIR(10, "中心报修"),
    REPAIR_RECEIVE(15, "维修接收"),
    RETURN_REPAIR(2, "返厂维修"),
    ;

    RecycleBagBatchNumType(int type, String name) {
        this.type = type;
        this.name = name;
    }

    /**
     * The public name field holds the Chinese label and is distinct from Enum.name(), which
     * returns the constant identifier such as BAG_RECEIVE.
     */
    public int type;
    public String name;
}
