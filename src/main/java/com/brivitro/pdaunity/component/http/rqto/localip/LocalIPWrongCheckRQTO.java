/*
 * Plain holder setting originData against realData for one bill code, with no logic; sno is a
 * primitive long, so it reads 0 when unset.
 */
package com.brivitro.pdaunity.component.http.rqto.localip;

public class LocalIPWrongCheckRQTO {
    public long sno;

    public String billCode;        //运单

    /**
     * 原始数据
     */
    public String originData;

    /**
     * 单号错误时扫描的是包裹单号 否则为空
     */
    public String packageNo;

    /**
     * 真实数据
     */
    public String realData;

    /**
     * 1:普通运单，2：包裹单号
     */
    public int flag;
}
