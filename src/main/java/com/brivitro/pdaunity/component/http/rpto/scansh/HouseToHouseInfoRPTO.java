/*
 * Two string lists, one of site codes and one of center codes.
 */
package com.brivitro.pdaunity.component.http.rpto.scansh;

import java.util.List;

public class HouseToHouseInfoRPTO {
    public List<String> siteCodes;
    public List<String> centerCodes;
}
