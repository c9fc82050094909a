/*
 * Reply holding route and intercept strings, with a toString that prints both values in single
 * quotes.
 */
package com.brivitro.pdaunity.component.http.rpto.localip;

public class LocalIPCheckRPTO {
    public String route;
    public String intercept;

    @Override
    public String toString() {
        return "LocalIPCheckRPTO{" +
                "route='" + route + '\'' +
                ", intercept='" + intercept + '\'' +
                '}';
    }
}
