package com.brivitro.pdaunity.component.http.request.biapi;

import com.brivitro.pdaunity.component.http.response.SimpleResponse;
import com.brivitro.pdaunity.component.http.rqto.biapi.BillRepeatRQTO;

/**
 * 运单状态查询
 */
public interface BiapiRequest {

    /** 运单是否已揽收 (重复件校验) */
    SimpleResponse<BillRepeatRQTO> checkBillRepeat(String billCode);
}
