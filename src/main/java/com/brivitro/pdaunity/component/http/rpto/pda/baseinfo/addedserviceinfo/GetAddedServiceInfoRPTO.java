/*
 * Added-service record for a bill, bound by fastjson to the short keys a, b, c, e and f.
 */
package com.brivitro.pdaunity.component.http.rpto.pda.baseinfo.addedserviceinfo;

import com.alibaba.fastjson.annotation.JSONField;

public class GetAddedServiceInfoRPTO {
    @JSONField(name = "a")
    public String billCode;

    @JSONField(name = "b")
    public String deadline;

    @JSONField(name = "c")
    public String extend;

    /**
     * type and id are primitive ints, so they read as 0 when their keys are absent.
     */
    @JSONField(name = "e")
    public int type;

    @JSONField(name = "f")
    public int id;
}
