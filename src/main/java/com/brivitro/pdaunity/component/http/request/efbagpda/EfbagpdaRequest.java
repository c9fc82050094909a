/*
 * Declares the bag-service RFID operations: fetching the RFID prefix rule, looking up a delivery
 * order, uploading scanned RFID codes, binding RFIDs to packages, uploading a photo and paging
 * through RFID records.
 */
package com.brivitro.pdaunity.component.http.request.efbagpda;

import com.brivitro.pdaunity.component.http.response.ZTOResponse;
import com.brivitro.pdaunity.component.http.rpto.rfid.RFIDBindPacRPTO;
import com.brivitro.pdaunity.component.http.rpto.rfid.RFIDRecordRPTO;
import com.brivitro.pdaunity.component.http.rpto.rfid.RfidRPTO;
import com.brivitro.pdaunity.component.http.rqto.rfid.RFIDBindPacRQTO;
import com.brivitro.pdaunity.component.http.rqto.rfid.RfidUploadRQTO;

import java.util.List;
import java.util.Map;

import retrofit2.Callback;

public interface EfbagpdaRequest
{
    /**
     * Unlike the other methods, this returns nothing and hands its result asynchronously to the
     * given callback.
     */
    void getRFIDRule(Callback callback);

    ZTOResponse<RfidRPTO> queryDeliveryCode(String deliveryCode, int type);

    ZTOResponse<Map<String, List<String>>> uploadRfidCodes(RfidUploadRQTO rqto);

    ZTOResponse<List<RFIDBindPacRPTO>> updateRFIDBindPac(List<RFIDBindPacRQTO> data);

    ZTOResponse<String> uploadImage(String filePath);

    ZTOResponse<List<RFIDRecordRPTO>> queryRFIDRecord(int currentPage, int pageSize, String RFID);
}
