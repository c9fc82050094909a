package com.brivitro.pdaunity.component.sp.model;

import com.brivitro.tinyset.annotation.TinySet;

/**
 * @description：基础资料更新配置
 * update* 为 true 时进入对应功能前先更新该项基础资料；登录后全部重置为 true。
 */
@TinySet
public class BaseInfoConfig {
    public boolean updateTransitCompanyInfo = true;//中转公司
    public boolean updateTransferCompany = true;//转单公司
    public boolean updateCustomerInfo = true;//客户资料
    public boolean updateAirSiteInfo = true;//航空网点
    public boolean updateThreeCodeInfo = true;//三段码
    public boolean updateAreaCode = true;//区域码
    /**
     * 分拣资料下一次下载的页码，0 为从头下载
     */
    public int sortingInfoPage = 0;
}
