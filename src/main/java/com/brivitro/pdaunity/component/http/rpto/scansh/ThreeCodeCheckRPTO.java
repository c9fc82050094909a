/*
 * Holds the realThreeMark string and the whetherMatch flag.
 */
package com.brivitro.pdaunity.component.http.rpto.scansh;

public class ThreeCodeCheckRPTO {
    public String realThreeMark;
    public boolean whetherMatch;
}
