/*
 * Wraps one String passed to the only constructor. The field is public and can also be reassigned.
 */
package com.brivitro.pdaunity.component.sp.model.scan;

import com.brivitro.tinyset.annotation.TinySet;

@TinySet(spName = "location")
public class LocationLL {
    public String ll;

    public LocationLL(String ll) {
        this.ll = ll;
    }
}
