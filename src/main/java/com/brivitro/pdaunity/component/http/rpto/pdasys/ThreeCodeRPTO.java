/*
 * Public-field holder for a generated sort code plus its user and site; userId is boxed, enable is
 * primitive.
 */
package com.brivitro.pdaunity.component.http.rpto.pdasys;

/**
 * 生成三段码返回数据
 */

public class ThreeCodeRPTO {
    /**
     * 四段码（派送码）
     */
    public String sortCode;
    public String updateTime;
    public String userCode;
    public String userName;
    public String nickName;
    public String siteCode;
    public Long userId;
    public int enable;
}
