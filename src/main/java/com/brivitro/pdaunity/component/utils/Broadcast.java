/*
 * Holds app broadcast action strings as constants, grouped in the nested App interface.
 */
package com.brivitro.pdaunity.component.utils;

public interface Broadcast {
    /**
     * @desc app广播命令
     */
    interface App {
        /**
         * 开启服务广播
         */
        String ACTION_START_SERVICE = "com.brivitro.watch.pda.broadcast.start_service";
    }
}
