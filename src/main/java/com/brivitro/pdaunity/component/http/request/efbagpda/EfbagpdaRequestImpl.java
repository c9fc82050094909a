/*
 * Implements those operations with Retrofit against the bag-service base URL. Most methods build a
 * JSON or form payload from the arguments and the stored login Token, pass it to the matching
 * EfbagpdaService method and wrap the returned Call in a ZTOResponse; getRFIDRule instead enqueues
 * at once. updateRFIDBindPac signs its own fields, compressing the JSON with compress and hashing
 * the result together with the fixed key.
 */
package com.brivitro.pdaunity.component.http.request.efbagpda;

import android.util.Base64;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brivitro.android.spring.annotations.Service;
import com.brivitro.pdaunity.component.http.HttpEnvConfig;
import com.brivitro.pdaunity.component.http.client.efbagpda.EfbagpdaClient;
import com.brivitro.pdaunity.component.http.core.base.client.RetrofitClient;
import com.brivitro.pdaunity.component.http.core.base.entity.HttpEntity;
import com.brivitro.pdaunity.component.http.request.BaseRequest;
import com.brivitro.pdaunity.component.http.core.base.utils.MDR;
import com.brivitro.pdaunity.component.http.response.ZTOResponse;
import com.brivitro.pdaunity.component.http.rpto.rfid.RFIDBindPacRPTO;
import com.brivitro.pdaunity.component.http.rpto.rfid.RFIDRecordRPTO;
import com.brivitro.pdaunity.component.http.rpto.rfid.RfidRPTO;
import com.brivitro.pdaunity.component.http.rqto.rfid.RFIDBindPacRQTO;
import com.brivitro.pdaunity.component.http.rqto.rfid.RfidUploadRQTO;
import com.brivitro.pdaunity.component.sp.model.Token;
import com.brivitro.pdaunity.component.utils.TextUtils;
import com.brivitro.tinyset.TinySet;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;

@Service
public class EfbagpdaRequestImpl extends BaseRequest<EfbagpdaService> implements EfbagpdaRequest
{
    //加密key固定
    public static final String SIGN_KEY_RFID = "RFID_SIGN_KEY_PLACEHOLDER";

    public static final String TYPE_EPC_BATCH = "ztoDeliveryOrderCheckServiceimpl";
    private static final String TAG           = "EfbagpdaRequestImpl";

    @Override
    protected RetrofitClient createHttpClient()
    {
        EfbagpdaClient client = new EfbagpdaClient();
        client.setDebug(true);
        return client;
    }

    @Override
    protected String setupUrl()
    {
        return HttpEnvConfig.env.EFBAGPDA_URL;
    }

    @Override
    protected Class<EfbagpdaService> setupServiceClass()
    {
        return EfbagpdaService.class;
    }

    @Override
    public void getRFIDRule(Callback callback)
    {
        // The rule request carries no data, so the digest is the MD5 of the key alone and data
        // goes out as an empty value.
        String data_digest = MDR.md5(SIGN_KEY_RFID, "UTF-8", false);

        getApi().getRFIDRule(data_digest, "epbag_mobile", "", "getRfidPrefixService").enqueue(callback);
    }

    @Override
    public ZTOResponse<RfidRPTO> queryDeliveryCode(String deliveryCode, int type)
    {
        Token token = TinySet.get(Token.class);

        JSONObject params = new JSONObject();
        params.put("deliveryOrderNumber", deliveryCode);
        // The cast narrows the int to a byte, so only -128 to 127 pass unchanged; 300, for
        // example, is sent as 44.
        params.put("type", (byte) type);
        params.put("siteCode", token.u_company_code);

        Call<HttpEntity<RfidRPTO>> request = getApi().queryDeliveryCode(params);
        return new ZTOResponse<>(request);
    }

    @Override
    public ZTOResponse<Map<String, List<String>>> uploadRfidCodes(RfidUploadRQTO rqto)
    {
        // No digest is computed here, unlike updateRFIDBindPac; the service method instead carries
        // an EfbagAuth annotation with the key and a message type.
        Call<HttpEntity<Map<String, List<String>>>> call = getApi().uploadRfidCodes(((JSONObject) JSON.toJSON(rqto)));
        return new ZTOResponse<>(call);
    }

    @Override
    public ZTOResponse<List<RFIDBindPacRPTO>> updateRFIDBindPac(List<RFIDBindPacRQTO> data)
    {
        String jsonData = JSON.toJSONString(data);
        Log.e(TAG, "updateRFIDBindPac:data= " + jsonData);
        String zipData = "";
        String data_digest;
        // Only non-empty JSON is compressed, which matters because compress returns null for empty
        // input and replaceAll would then fail.
        if (!TextUtils.isEmpty(jsonData))
        {
            String compressed = "";
            try
            {
                compressed = compress(jsonData, "UTF-8");
            } catch (IOException e)
            {
                // If compression fails, compressed stays empty, so an empty data field is sent and
                // the digest covers the key alone.
                e.printStackTrace();
            }
            // Base64.DEFAULT breaks its output into lines, so separators are stripped; the digest
            // below is taken over this stripped form, the same string placed in the data field.
            zipData = compressed.replaceAll(System.getProperty("line.separator"), "");
            data_digest = MDR.md5(zipData + SIGN_KEY_RFID, "UTF-8", false);
            Log.e(TAG, "updateRFIDBindPac:zipData= " + zipData);
        } else
        {
            // Empty JSON is not compressed and zipData stays empty, so data is sent empty while
            // the digest still covers jsonData plus the key.
            data_digest = MDR.md5(jsonData + SIGN_KEY_RFID, "UTF-8", false);
        }

        Map<String, String> params = new HashMap<>();
        params.put("data", zipData);
        params.put("data_digest", data_digest);
        params.put("msg_type", "mobile_scan_data_new");
        params.put("company_id", "epbag_mobile");

        Call<HttpEntity<List<RFIDBindPacRPTO>>> call = getApi().updateRFIDBindPac(params);

        return new ZTOResponse<>(call);
    }

    @Override
    public ZTOResponse<String> uploadImage(String filePath)
    {
        File file = new File(filePath);
        // OkHttp reads the file only when the body is written, so it must still exist when the
        // returned call runs; the type is always image/jpg.
        RequestBody image = RequestBody.create(MediaType.parse("image/jpg"), file);
        MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(), image);
        return new ZTOResponse<>(getApi().uploadImage(body));
    }

    @Override
    public ZTOResponse<List<RFIDRecordRPTO>> queryRFIDRecord(int currentPage, int pageSize, String RFID)
    {
        JSONObject params = new JSONObject();
        params.put("currentPage", currentPage);
        params.put("pageSize", pageSize);
        params.put("rfid", RFID);

        return new ZTOResponse<>(getApi().queryRfid(params));
    }

    /**
     * Returns the gzip bytes of data in the given charset as Base64 text, or null for null or
     * empty data; an unknown charset throws.
     */
    public String compress(String data, String charset) throws UnsupportedEncodingException, IOException
    {
        if (data == null || data.length() == 0)
        {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        GZIPOutputStream gzip = new GZIPOutputStream(out);
        gzip.write(data.getBytes(charset));
        // Closing the gzip stream writes its trailer into out, so toByteArray must come after it
        // or the output would be incomplete.
        gzip.close();
        String base64Str = Base64.encodeToString(out.toByteArray(), Base64.DEFAULT);
        return base64Str;
    }

}
