package com.brivitro.pdaunity.component.http.request.mdmsback;

import retrofit2.Callback;

/**
 * @desc : 调用神钥，获取功能开关状态
 */
public interface MdmsRequest {

    //获取功能开关状态列表
    void queryFunctionSwitch(Callback callback);

    //K值上传
    void updateKnumber(String kNumber, Callback callback);

    //转部换范围申请
    void siteChange(String newSiteCode, String newSiteName, Callback callback);

    //硬件数据上传
    void dataUpload(Callback callback);
}
