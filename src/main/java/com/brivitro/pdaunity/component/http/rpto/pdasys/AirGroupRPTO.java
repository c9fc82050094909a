package com.brivitro.pdaunity.component.http.rpto.pdasys;

import java.util.List;

public class AirGroupRPTO {
    //freightCode (string, optional): 班次,
    //freightName (string, optional): 班次信息,
    //isCompany (boolean, optional): true是企班 false非企班,
    //licensePlateNumber (Array[string], optional): 企班绑定车牌

    public String freightCode;
    public String freightName;
    /**
     * isCompany is a primitive boolean, so a missing flag reads false, meaning not an enterprise
     * shift.
     */
    public boolean isCompany;
    public List<String> licensePlateNumber;
}
