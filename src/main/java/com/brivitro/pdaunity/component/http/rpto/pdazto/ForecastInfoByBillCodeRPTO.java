package com.brivitro.pdaunity.component.http.rpto.pdazto;

/**
 * 预报信息
 */

public class ForecastInfoByBillCodeRPTO {



    /**
     * 揽件单条码
     */
    public String billCode;

    /**
     * 派送网点编码
     */
    public String forecast_disp_site_code;
}
