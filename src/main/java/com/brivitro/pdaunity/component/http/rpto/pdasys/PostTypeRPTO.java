/*
 * Pairs an int scanType with a post code and a scan type alias.
 */
package com.brivitro.pdaunity.component.http.rpto.pdasys;

public class PostTypeRPTO {

    public int scanType;
    public String postCode;
    public String postScanTypeAlias;
}
