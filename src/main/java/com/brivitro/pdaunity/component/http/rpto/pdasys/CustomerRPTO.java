/*
 * Customer with a boxed Long id, a name, a code and an update time string.
 */
package com.brivitro.pdaunity.component.http.rpto.pdasys;

public class CustomerRPTO {
    public Long id ;            //主键
    public String name;         //客户名称
    public String code;         //客户编码
    public String updateTime;   //更新时间
}
