/*
 * Stores a user code and a minimum weight kept as text, which defaults to the string 0.2.
 */
package com.brivitro.pdaunity.component.sp.model.scan.config.miniweight;

import com.brivitro.tinyset.annotation.TinySet;

@TinySet(spName = "mini_weight_config")
public class MiniWeightConfig {
    /**用户code*/
    public String userCode;
    /**默认最小重量为0.2*/
    public String miniWeight = "0.2";
}
