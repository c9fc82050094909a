/*
 * Employee number, name, jiamiNumber, site id and gunLoginId, all held as strings.
 */
package com.brivitro.pdaunity.component.http.rpto.pdasys;

public class EmployeeRPTO {
    public String employeeNumber;

    public String employeeName;

    public String jiamiNumber;

    public String siteId;

    public String gunLoginId;
}
