package com.brivitro.pdaunity.component.http.request.japi.realname;

import com.brivitro.pdaunity.component.http.response.ZTOResponse;

import java.util.List;

/**
 * 实名制查询
 */
public interface RealNameRequest {

    /** 运单是否已实名登记, 每个单号一个结果 */
    ZTOResponse<List<Boolean>> checkRealName(String billCode);
}
