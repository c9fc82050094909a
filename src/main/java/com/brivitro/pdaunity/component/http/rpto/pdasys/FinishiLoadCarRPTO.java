/*
 * Holds a sign code plus an airport code and name, all as strings.
 */
package com.brivitro.pdaunity.component.http.rpto.pdasys;

public class FinishiLoadCarRPTO {
    public String signCode;

    public String airportCode;

    public String airportName;
}
