/*
 * Reply fields: a boolean whetherToEmpower and a string threeMark.
 */
package com.brivitro.pdaunity.component.http.rpto.localip;

public class EmpowermentRPTO {
    public boolean whetherToEmpower;
    public String threeMark;

}
