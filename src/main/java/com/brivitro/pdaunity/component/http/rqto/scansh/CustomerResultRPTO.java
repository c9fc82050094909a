/*
 * Plain holder for a boolean checkFlag and a receiv_name string.
 */
package com.brivitro.pdaunity.component.http.rqto.scansh;

public class CustomerResultRPTO {
    public boolean checkFlag;
    public String receiv_name;
}
