/*
 * Local IP check reply made of a boolean flag and a data string.
 */
package com.brivitro.pdaunity.component.http.rpto.pdasys;

public class CheckLocalIPRPTO {
    public boolean flag;

    public String data;
}
