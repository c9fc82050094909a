/*
 * Reply body with rule, province, city and ip strings, plus a list of services, each given as a
 * kind, a name and an address.
 */
package com.brivitro.pdaunity.component.http.rpto.dynamic;

import java.util.List;

public class DynamicHostRPTO {
    public String rule;
    public String province;
    public String city;
    public String ip;

    public List<Host> services;

    public class Host {
        public String kind;
        public String name;
        public String address;
    }
}
