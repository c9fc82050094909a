package com.brivitro.pdaunity.module.function.site.akeyaccept;

import java.io.Serializable;

/**
 * One batch row for one-key pickup: batch code, source code and name, total count and uploaded
 * count. It is Serializable so it can travel in a Bundle.
 */
public class AkeyAcceptModel implements Serializable {
    /**
     * 外层批次号
     */
    public String batchCode;
    /**
     * 来源编码(商家编码)
     */
    public int customCode;
    /**
     * 来源名称
     */
    public String customName;
    /**
     * 总量
     */
    public int totalCounts;
    /**
     * 已上传量
     */
    public int uploadedCounts;
}
