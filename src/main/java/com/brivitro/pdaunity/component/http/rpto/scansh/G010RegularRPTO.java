/*
 * A name and content string pair with no logic.
 */
package com.brivitro.pdaunity.component.http.rpto.scansh;

/**
 * 描述：天网G010协议定时任务项
 */
public class G010RegularRPTO {
    public String name;
    public String content;
}
