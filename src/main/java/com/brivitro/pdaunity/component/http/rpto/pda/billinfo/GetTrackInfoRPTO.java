/*
 * One tracking entry for a bill, bound by fastjson to the keys a through g.
 */
package com.brivitro.pdaunity.component.http.rpto.pda.billinfo;

import com.alibaba.fastjson.annotation.JSONField;

public class GetTrackInfoRPTO {
    @JSONField(name = "a")
    public String scanTime;

    @JSONField(name = "b")
    public String uploadTime;

    @JSONField(name = "c")
    public String classes;

    @JSONField(name = "d")
    public String d;

    /**
     * num and weight are strings like the rest, so any numeric use needs parsing first.
     */
    @JSONField(name = "e")
    public String num;

    @JSONField(name = "f")
    public String weight;

    @JSONField(name = "g")
    public String describe;
}
