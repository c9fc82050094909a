/*
 * Site id as a boxed Long, site name and code, a token key and the server time.
 */
package com.brivitro.pdaunity.component.http.rpto.pdasys;

public class PdaCommonInfoRPTO {
    public Long siteId;        //网点ID

    public String siteName;    //网点名称

    public String siteCode;    //网点编码

    public String key;         //token

    public String currentTime; //服务器当前时间
}
