package com.brivitro.pdaunity.component.http.rpto.pdazto;

/**
 * 获取网点配置信息
 */
public class GetSiteInfoByCodeRPTO {


    /**
     * id : 73896
     * code : 501
     * fullName : 保定中心独家封发
     */

    public Long id;
    /**
     * id above is a boxed Long, so it is null when absent. code is kept as text.
     */
    public String code;
    public String fullName;
}
