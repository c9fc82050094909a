/*
 * Has the same fields as ArriveJobBindConfig plus a long id, stored under its own spName.
 */
package com.brivitro.pdaunity.component.sp.model.jobbind;

import com.brivitro.tinyset.annotation.TinySet;

/**
 * @description：本站上车和寄件岗位绑定配置
 */
@TinySet(spName = "send_job_bind_config")
public class SendJobBindConfig {
    public String postName;
    public String postCode;
    public boolean isFinishJob = true;
    public long id;
    public long startTime;
}
