/*
 * Generic reply holder with strings v and api, a list of ret strings and a typed data payload.
 */
package com.brivitro.pdaunity.component.http.rpto;

import java.util.List;

public class CustomBaseRPTO<T> {
    public String v;
    public String api;
    public List<String> ret;
    public T data;
}
