/*
 * Wraps a JSON object under a root key, renders it as XML, signs the XML and posts it as a form
 * body of data_xml, data_sign, data_user and data_ver. Device name and version come from PDAAuth
 * through the factory. A blank device or version, or a failed signature, makes convert return null
 * instead of a body.
 */
package com.brivitro.pdaunity.component.http.client.pda;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.brivitro.pdaunity.component.log.XLog;

import fr.arnaudguyon.xmltojsonlib.JsonToXml;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Converter;

public final class PDAMessageRequestConverter implements Converter<JSONObject, RequestBody> {

    private static final String TAG = "PDAMessageRequestConverter";
    private static final MediaType MEDIA_TYPE = MediaType.parse("application/x-www-form-urlencoded");
    private final String deviceName;
    private final String version;

    PDAMessageRequestConverter(String deviceName, String version) {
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
        // Wrapping gives the XML a single root element holding the object's fields.
        root.put("root", value);
        String xmlStr = new JsonToXml.Builder(root.toString()).build().toFormattedString(0);
        String xmlEncode = null;
        try {
            // Percent-encodes the XML as GBK bytes, while the signature below is computed over the
            // same text as UTF-8.
            xmlEncode = URLEncoder.encode(xmlStr, "GBK");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Signed over the unencoded XML text, not the percent-encoded form.
        String digest = PDAEncodeUtils.encode(xmlStr); //签名摘要
        if(TextUtils.isEmpty(digest)){
            XLog.e(TAG, "request [digest] encode error");
            return null;
        }
        String content = String.format(Locale.CHINESE, "data_xml=%s&data_sign=%s&data_user=%s&data_ver=%s",
                xmlEncode, URLEncoder.encode(digest), deviceName, version);
        return RequestBody.create(MEDIA_TYPE, content);
    }
}
