/*
 * Name and code pair plus the boolean hasDefault, each bound by its field name.
 */
package com.brivitro.pdaunity.component.http.rpto.pdasys;

public class BackDispatchConfigRPTO {
    public boolean hasDefault;

    public String name;

    public String code;
}
