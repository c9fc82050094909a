/*
 * Reply fields: a boolean whetherEdgePackage and a string bigMark.
 */
package com.brivitro.pdaunity.component.http.rpto.localip;

public class CenterPackageCheckRPTO {

    public boolean whetherEdgePackage;
    public String bigMark;
}
