/*
 * Reply body holding a single string field t.
 */
package com.brivitro.pdaunity.component.http.rpto;

public class GetTimestampRPTO {
    public String t;
}
