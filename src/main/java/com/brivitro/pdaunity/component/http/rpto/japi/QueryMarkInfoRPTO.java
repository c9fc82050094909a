/*
 * Plain reply fields: a center code and name, a mark and a package name.
 */
package com.brivitro.pdaunity.component.http.rpto.japi;

public class QueryMarkInfoRPTO {
    public String centerCode;
    public String centerName;
    public String mark;
    public String packageName;

}
