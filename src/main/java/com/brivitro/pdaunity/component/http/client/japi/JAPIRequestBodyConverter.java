/*
 * Turns a JSON object into a form-urlencoded body of company_id, msg_type, data_digest and data,
 * taking the first three from the method's JAPIAuth. It returns null instead of a body when the
 * message type or the company id is blank.
 */
package com.brivitro.pdaunity.component.http.client.japi;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.brivitro.pdaunity.component.log.XLog;

import java.net.URLEncoder;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Converter;

final class JAPIRequestBodyConverter implements Converter<JSONObject, RequestBody> {

    private static final String TAG = "JAPIRequestBodyConverter";
    private static final MediaType MEDIA_TYPE = MediaType.parse("application/x-www-form-urlencoded");
    private final JAPIAuth auth;

    JAPIRequestBodyConverter(JAPIAuth auth) {
        this.auth = auth;
    }


    @Override
    public RequestBody convert(JSONObject value) {
        if(TextUtils.isEmpty(auth.value())){
            XLog.e(TAG, "request [msg_type] is null");
            return null;
        }
        if(TextUtils.isEmpty(auth.companyId())){
            XLog.e(TAG, "request [company_id] is null");
            return null;
        }
        String data = value.toString();
        String dataDigest = "";
        // With encode false the digest field stays empty, giving "data_digest=&data=...".
        if(auth.encode()){
            // The digest covers the raw JSON text, before the URL encoding below.
            dataDigest = JAPIEncodeUtils.encode(data, auth.key());
        }
        // Only data is URL-encoded, with the platform default charset; company id, message type
        // and digest are inserted as they are.
        data = URLEncoder.encode(data);
        String content = String.format(Locale.CHINESE, "company_id=%s&msg_type=%s&data_digest=%s&data=%s",
                auth.companyId(), auth.value(), dataDigest, data);
        return RequestBody.create(MEDIA_TYPE, content);
    }
}
