/*
 * Condition check result that combines a mismatch flag, a forecast site code, the actual mark and
 * a list of WarnBillRPTO warnings.
 */
package com.brivitro.pdaunity.component.http.rpto.pdasys;

import com.brivitro.pdaunity.component.http.rpto.scansh.WarnBillRPTO;

import java.util.List;

public class ConditionCheckRPTO {

    public boolean mismatch; //单量偏差标记(true-有差异)
    public String forecastDispSiteCode;  //预测分拣网点编码
    public String realMark;   //实际标记
    public List<WarnBillRPTO> warnBillResponses; //运单警告信息

}
