package com.brivitro.db.addedservice.incrementlabel;

/**
 * 流程任务
 */

public enum ScanFlow {
    /** 集包扫描 */
    COLLECT,
    /** 发件扫描 */
    SEND,
    /** 中转到件 */
    RECEIVE,
    /** 派件扫描 */
    DISPATCH
}
