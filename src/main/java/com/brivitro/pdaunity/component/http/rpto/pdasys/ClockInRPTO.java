/*
 * Clock-in record holding a user's code and name and the start and end times.
 */
package com.brivitro.pdaunity.component.http.rpto.pdasys;

public class ClockInRPTO {
    public String userCode;
    public String userName;
    public String startTime;
    public String endTime;
}
