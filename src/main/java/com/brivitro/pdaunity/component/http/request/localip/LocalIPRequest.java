package com.brivitro.pdaunity.component.http.request.localip;

import com.brivitro.pdaunity.component.http.response.ZTOResponse;
import com.brivitro.pdaunity.component.http.rpto.localip.AddServiceCheckRPTO;
import com.brivitro.pdaunity.component.http.rpto.localip.CenterPackageCheckRPTO;
import com.brivitro.pdaunity.component.http.rpto.localip.EmpowermentRPTO;
import com.brivitro.pdaunity.component.http.rpto.localip.LocalIPCheckRPTO;
import com.brivitro.pdaunity.component.http.rpto.pdasys.CheckLocalIPRPTO;
import com.brivitro.pdaunity.component.http.rpto.pdasys.QueryMarkRPTO;
import com.brivitro.pdaunity.component.http.rqto.pda.baseinfo.sortinfo.BindSortingBagRPTO;

import java.util.List;

/**
 * 本地服务器 (LocalIPCommon.sLocalIP) 上的校验和查询
 */
public interface LocalIPRequest {

    /** 核实本地服务器是否可用 */
    ZTOResponse<CheckLocalIPRPTO> verifyLocalIP();

    /** 查询大头笔 */
    ZTOResponse<QueryMarkRPTO> queryMark(String billCode);

    /** 网点建包错发校验 */
    ZTOResponse<String> createPkgCheckForSite(String packageCode, String bigMark, String billCode);

    /** 中心建包错发校验 */
    ZTOResponse<CenterPackageCheckRPTO> createPkgCheckForCenter(String packageCode, String bigMark, String billCode);

    /** 赋能校验 */
    ZTOResponse<EmpowermentRPTO> empowermentCheck(String billCode, String nextCode);

    /** 航空线路校验 */
    ZTOResponse<String> checkAirlineRoute(String billCode, String nextCode);

    /** 中心出港校验 */
    ZTOResponse<LocalIPCheckRPTO> centerOut(String billCode, String nextCode);

    /** 中心进港校验 */
    ZTOResponse<String> centerIn(String billCode, String nextCode);

    /** 增值服务校验 */
    ZTOResponse<List<AddServiceCheckRPTO>> addServiceCheck(String billCode);

    /** 分拣绑袋 */
    ZTOResponse<BindSortingBagRPTO> bindSortingBag(String lineCode, String sortPortCode, String circulationBoxCode, String packageCodeList, int check);
}
