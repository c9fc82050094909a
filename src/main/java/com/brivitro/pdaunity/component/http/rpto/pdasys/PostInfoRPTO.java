/*
 * Station record with a company code, an address, an int stationId, and a station name and code.
 */
package com.brivitro.pdaunity.component.http.rpto.pdasys;

public class PostInfoRPTO {

    public String comCode;

    public String address;

    public int stationId;

    public String stationName;

    public String stationCode;
}
