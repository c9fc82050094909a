/*
 * Reply fields: an integer billType and a string billCode.
 */
package com.brivitro.pdaunity.component.http.rpto.localip;

public class AddServiceCheckRPTO {
    public int billType;
    public String billCode;

}
