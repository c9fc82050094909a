/*
 * Result row data: a label, the pinged host, and its time in ms, where a negative time marks a
 * failed ping (item type 1).
 */
package com.brivitro.pdaunity.module.setting.ping.list;

import com.brivitro.quickrecyclerviewadapter.entity.MultiItemEntity;

public class PingResult implements MultiItemEntity {
    public String desc;
    public String host;
    public double ping_time;

    public PingResult(String desc,String host, double ping_time) {
        this.desc = desc;
        this.host = host;
        this.ping_time = ping_time;
    }

    @Override
    public int getItemType() {
        return 1;
    }
}
