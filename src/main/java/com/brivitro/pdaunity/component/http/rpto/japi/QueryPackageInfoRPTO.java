/*
 * Plain reply fields: a center code and name, intefCode, a line code, a mark and a package name.
 */
package com.brivitro.pdaunity.component.http.rpto.japi;

public class QueryPackageInfoRPTO {
    public String centerCode;
    public String centerName;
    public String intefCode;
    public String lineCode;
    public String mark;
    public String packageName;

}
