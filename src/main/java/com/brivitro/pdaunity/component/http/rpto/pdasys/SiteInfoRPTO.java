/*
 * Public-field holder for a site's names, codes and region codes; centerid and id are boxed so
 * they stay null when absent, while the primitive enabled defaults to 0.
 */
package com.brivitro.pdaunity.component.http.rpto.pdasys;

public class SiteInfoRPTO {
    /**
     * 网点名称
     */
    public String fullname;
    /**
     * 网点编码
     */
    public String code;
    /**
     * 市地址编码
     */
    public String cityCode;
    /**
     * 区地址编码
     */
    public String districtCode;
    /**
     * 省地址编码
     */
    public String provinceCode;
    /**
     * 中心编码
     */
    public Integer centerid;
    public int enabled;
    public Long id;
    public String name;
    public String parentid;
    public String updatetime;
}
