/*
 * Pairs a function type string with an int count and has no behavior.
 */
package com.brivitro.pdaunity.component.http.rpto.scansh;

/**
 * 描述：操作分析RPTO类
 */
public class ActionAnalysisInfo {
    public String functionType;
    public int num;
}
