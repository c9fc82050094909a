/*
 * Declares the single call that binds a sorting port and circulation box to a list of package
 * codes on the sorting service.
 */
package com.brivitro.pdaunity.component.http.request.gilgamesh;

import com.brivitro.pdaunity.component.http.response.ZTOResponse;
import com.brivitro.pdaunity.component.http.rqto.pda.baseinfo.sortinfo.BindSortingBagRPTO;

public interface GilGameShRequest
{

    ZTOResponse<BindSortingBagRPTO> bindSortingBag(String lineCode, String sortPortCode, String circulationBoxCode, String packageCodeList, int check);

}
