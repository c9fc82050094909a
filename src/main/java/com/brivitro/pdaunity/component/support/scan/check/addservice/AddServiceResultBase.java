/*
 * Common output of added-service checks, filled by subclass constructors; any field a constructor
 * leaves unset keeps the default declared here.
 */
package com.brivitro.pdaunity.component.support.scan.check.addservice;

import com.brivitro.db.addedservice.remindpoint.TRemindPointInfo;
import com.brivitro.pdaunity.component.http.rpto.scansh.WarnBillRPTO;

import java.util.ArrayList;
import java.util.List;

public class AddServiceResultBase {
    /**
     * Stays true unless a constructor overrides it; AddServiceRemind sets it false for accept
     * functions.
     */
    public boolean hasNeedRejectRecord = true;
    //附加服务的type
    public List<WarnBillRPTO> list = new ArrayList<>();
    //标记是真实标签类型
    public String realMark;
    //预估目的地
    public String forecastDispSiteCode;
    //小黄条
    public TRemindPointInfo remindPointInfo;
    //不匹配到的增值服务条数
    public int mismatch = 0;
    //该Result用于标记新的生成包流程
    public boolean isCreatePackage = false;
}
