package com.brivitro.pdaunity.component.http.request.japi;

import com.brivitro.pdaunity.component.http.response.ZTOResponse;
import com.brivitro.pdaunity.component.http.rpto.pda.baseinfo.sortinginfo.SortingInfoRPTO;

/**
 * 分拣资料服务
 */
public interface SortRequest {

    /** 分页下载分拣格口资料 (startTime 之后更新的) */
    ZTOResponse<SortingInfoRPTO> sortingInfo(long startTime, int page);

    /** 按体积查询运单的体积重 */
    ZTOResponse<Object> queryVolumeWeight(String billCode, int volume);
}
