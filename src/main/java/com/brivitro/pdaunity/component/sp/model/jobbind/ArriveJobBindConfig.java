/*
 * Records a post binding as a name and code, a finish flag that starts true, and a startTime that
 * starts at 0.
 */
package com.brivitro.pdaunity.component.sp.model.jobbind;

import com.brivitro.tinyset.annotation.TinySet;

/**
 * @description：到港收件绑定岗位配置
 */
@TinySet(spName = "arrive_job_bind_config")
public class ArriveJobBindConfig {
    public String postName;
    public String postCode;
    public boolean isFinishJob = true;
    public long startTime;
}
