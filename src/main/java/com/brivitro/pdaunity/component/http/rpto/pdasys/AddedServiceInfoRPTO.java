/*
 * Added-service data with no JSON renames, so each field name is also its key.
 */
package com.brivitro.pdaunity.component.http.rpto.pdasys;

public class AddedServiceInfoRPTO {
    public int type;

    public int offset;

    public String billCode;

    public String expireDate;

    public String extend;
}
