package com.brivitro.pdaunity.component.http.rpto.pdasys;

/**
 * Every field is optional per the note above, so any of them may be null after parsing.
 */
public class AirNextSiteRPTO {
//    cityCode (string, optional): 城市编码,
//    cityName (string, optional): 城市名称,
//    destinationBusinessCode (string, optional): 目的地业务部编码,
//    destinationTransferCode (string, optional): 目的地中转编码,
//    destinationTransferName (string, optional): 目的地中转名称

    public String cityCode;
    public String cityName;
    public String destinationBusinessCode;
    public String destinationTransferCode;
    public String destinationTransferName;
}
