/*
 * Sends the truck-scale requests over Retrofit by turning each caller's arguments into the fields
 * the server expects and wrapping the resulting call in a ZTOResponse. The three overrides give
 * BaseRequest the HTTP client, the base URL from the current environment config and the
 * TmsloadomterService interface, and getApi() then yields that service. The two lookups build a
 * JSON body. The two uploads serialize the list with fastjson, sign the text with a digest and
 * send it as form fields. The login Token, read from TinySet, supplies the company id for bar-code
 * lookups.
 */
package com.brivitro.pdaunity.component.http.request.tmsloadomter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brivitro.android.spring.annotations.Service;
import com.brivitro.pdaunity.component.http.HttpEnvConfig;
import com.brivitro.pdaunity.component.http.client.tmsinterface.TMSEncodeUtils;
import com.brivitro.pdaunity.component.http.client.tmsloadomter.TmsloadometerClient;
import com.brivitro.pdaunity.component.http.core.base.client.RetrofitClient;
import com.brivitro.pdaunity.component.http.request.BaseRequest;
import com.brivitro.pdaunity.component.http.response.ZTOResponse;
import com.brivitro.pdaunity.component.http.rpto.tmsloadomter.AddtarelistRPTO;
import com.brivitro.pdaunity.component.http.rpto.tmsloadomter.AddweightlistRPTO;
import com.brivitro.pdaunity.component.http.rpto.tmsloadomter.GetTruckByBarCodeRPTO;
import com.brivitro.pdaunity.component.http.rqto.tmsloadomter.WeighBridgeRQTO;
import com.brivitro.pdaunity.component.sp.model.Token;
import com.brivitro.tinyset.TinySet;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Service
public class TmsloadomterRequestImpl extends BaseRequest<TmsloadomterService> implements TmsloadomterRequest {
    private static final String TAG = "TmsloadomterRequestImpl";

    @Override
    protected RetrofitClient createHttpClient() {
        TmsloadometerClient tmsloadometerClient = new TmsloadometerClient();
        tmsloadometerClient.setDebug(true);
        return tmsloadometerClient;
    }

    @Override
    protected String setupUrl() {
        // The URL is read from HttpEnvConfig.env at the moment this is called, so it follows
        // whichever environment is set then.
        return HttpEnvConfig.env.TMSLOADOMTER_URL;
    }

    @Override
    protected Class<TmsloadomterService> setupServiceClass() {
        return TmsloadomterService.class;
    }

    /**
     * Asks for page 1, holding at most 50 trucks, that match the bar code within the logged-in
     * company, sent as centerId from token.u_company_id. Any matches beyond those 50 need another
     * page, which this method never requests.
     */
    public ZTOResponse<List<GetTruckByBarCodeRPTO>> gettruckbybarcode(String barCode){
        Token token = TinySet.get(Token.class);
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("barCode",barCode);
        jsonObject.put("centerId",token.u_company_id);
        jsonObject.put("currentPage",1);
        jsonObject.put("pageSize",50);
        return new ZTOResponse<>(getApi().gettruckbybarcode(jsonObject));
    }

    /**
     * Sends only the truck number and passes back the Integer in the reply unchanged for the
     * caller to interpret.
     */
    public ZTOResponse<Integer> checkTruckNumberUsable(String truckNumber){
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("truckNumber",truckNumber);
        return new ZTOResponse<>(getApi().checkTruckNumberUsable(jsonObject));
    }

    /**
     * The digest is computed over the exact JSON string placed in the data field, so both fields
     * must come from the same serialization. Re-serializing or editing data after this point would
     * leave the digest describing different text. msg_type is the only field whose value differs
     * from addtarelist.
     */
    public ZTOResponse<WeighBridgeRQTO> addweightlist(List<AddweightlistRPTO> addweightlistRPTOList) {
        String data = JSON.toJSONString(addweightlistRPTOList);
        String data_digest=TMSEncodeUtils.composeEncodeForWeighBridge(data,"YOUR_WEIGHBRIDGE_KEY");
        Map<String, String> map = new HashMap<>();
        map.put("data",data);
        map.put("data_digest",data_digest);
        map.put("msg_type","pda_pdaloadometer_addweightlist");
        map.put("source_type","pda");
        return new ZTOResponse<>(getApi().addweightlist(map));
    }

    /**
     * Uses the same signed form as addweightlist, with the tare list as data and its own msg_type.
     * An empty list still goes out, as the JSON text of an empty array.
     */
    public ZTOResponse<WeighBridgeRQTO> addtarelist(List<AddtarelistRPTO> addTareListRPTOList) {
        String data = JSON.toJSONString(addTareListRPTOList);
        String data_digest=TMSEncodeUtils.composeEncodeForWeighBridge(data,"YOUR_WEIGHBRIDGE_KEY");
        Map<String, String> map = new HashMap<>();
        map.put("data",data);
        map.put("data_digest",data_digest);
        map.put("msg_type","pda_pdaloadometer_addtarelist");
        map.put("source_type","pda");
        return new ZTOResponse<>(getApi().addtarelist(map));
    }
}
