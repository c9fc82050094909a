/*
 * Declares the truck-scale calls the device makes: a truck lookup by bar code, a truck-number
 * check, and two uploads of weighing lists, each returning its result wrapped in a ZTOResponse.
 */
package com.brivitro.pdaunity.component.http.request.tmsloadomter;

import com.brivitro.pdaunity.component.http.response.ZTOResponse;
import com.brivitro.pdaunity.component.http.rpto.tmsloadomter.AddtarelistRPTO;
import com.brivitro.pdaunity.component.http.rpto.tmsloadomter.AddweightlistRPTO;
import com.brivitro.pdaunity.component.http.rpto.tmsloadomter.GetTruckByBarCodeRPTO;
import com.brivitro.pdaunity.component.http.rqto.tmsloadomter.WeighBridgeRQTO;

import java.util.List;

/**
 * Implemented by TmsloadomterRequestImpl, which fills in the request fields that callers do not
 * pass.
 */
public interface TmsloadomterRequest {
    ZTOResponse<List<GetTruckByBarCodeRPTO>> gettruckbybarcode(String barCode);
    ZTOResponse<Integer> checkTruckNumberUsable(String truckNumber);
    ZTOResponse<WeighBridgeRQTO> addweightlist(List<AddweightlistRPTO> addweightlistRPTOList);
    ZTOResponse<WeighBridgeRQTO> addtarelist(List<AddtarelistRPTO> addTareListRPTOList);

}
