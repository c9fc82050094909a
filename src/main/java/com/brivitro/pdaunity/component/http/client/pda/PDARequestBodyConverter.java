/*
 * Builds the same data_xml, data_sign, data_user and data_ver body as PDAMessageRequestConverter:
 * the JSON is wrapped under root, converted to XML, URL-encoded as GBK and signed with
 * PDAEncodeUtils. The body is labelled text/xml, and String.format here uses the default locale. A
 * blank device or version, or a null signature, makes convert return null.
 */
package com.brivitro.pdaunity.component.http.client.pda;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.brivitro.pdaunity.component.log.XLog;

import fr.arnaudguyon.xmltojsonlib.JsonToXml;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Converter;

final class PDARequestBodyConverter implements Converter<JSONObject, RequestBody> {

    private static final String TAG = "PDARequestBodyConverter";
    private static final MediaType MEDIA_TYPE = MediaType.parse("application/x-www-form-urlencoded");
    /**
     * The content type given to the body built below.
     */
    private static final MediaType TEXT_TYPE = MediaType.parse("text/xml");
    private final String deviceName;
    private final String version;

    PDARequestBodyConverter(String deviceName, String version) {
        this.deviceName = deviceName;
        this.version = version;
    }

    @Override
    public RequestBody convert(JSONObject value) {
        if(TextUtils.isEmpty(deviceName)){
            XLog.e(TAG, "request [deviceName] is null");
            return null;
        }
        if(TextUtils.isEmpty(version)){
            XLog.e(TAG, "request [version] is null");
            return null;
        }
        JSONObject root = new JSONObject();
        root.put("root", value);
        String xmlStr = new JsonToXml.Builder(root.toString()).build().toFormattedString(0);
        // Starts empty, so if GBK encoding throws, data_xml is sent empty instead of as the text
        // "null".
        String xmlEncode = "";
        try {
            xmlEncode = URLEncoder.encode(xmlStr, "GBK");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String digest = PDAEncodeUtils.encode(xmlStr); //签名摘要
        if(TextUtils.isEmpty(digest)){
            XLog.e(TAG, "request [digest] encode error");
            return null;
        }
        // URL-encodes the Base64 signature, so a '+' in it is sent as %2B.
        String paramText = URLEncoder.encode(digest);
        String content = String.format("data_xml=%s&data_sign=%s&data_user=%s&data_ver=%s",
                xmlEncode, paramText, deviceName, version);
        return RequestBody.create(TEXT_TYPE, content);
    }
}
