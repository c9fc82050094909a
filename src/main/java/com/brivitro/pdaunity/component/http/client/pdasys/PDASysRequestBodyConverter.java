/*
 * Builds a signed form-encoded body from a JSON object for methods marked with PDASysAuth, using
 * the message type, company code and signing key taken from the annotation. It signs the JSON text
 * and returns null instead of a body when the message type, company code or signature is empty.
 */
package com.brivitro.pdaunity.component.http.client.pdasys;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.brivitro.pdaunity.component.log.XLog;

import java.net.URLEncoder;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Converter;

final class PDASysRequestBodyConverter implements Converter<JSONObject, RequestBody> {

    private static final String TAG = "PDASysRequestBodyConverter";

    private static final MediaType MEDIA_TYPE = MediaType.parse("application/x-www-form-urlencoded");
    private final String msgType;
    private final String companyId;
    private final String signKey;

    PDASysRequestBodyConverter(String msgType, String companyId, String key) {
        this.msgType = msgType;
        this.companyId = companyId;
        this.signKey = key;
    }

    @Override
    public RequestBody convert(JSONObject value) {
        // Only message type and company code are checked here; an empty key still signs, since the
        // key is just appended to the data.
        if (TextUtils.isEmpty(msgType)) {
            XLog.e(TAG, "request [msg_type] is null");
            return null;
        }
        if (TextUtils.isEmpty(companyId)) {
            XLog.e(TAG, "request [company_id] is null");
            return null;
        }
        //data
        String requestData = value.toString();
        //data_digest
        String digest = PDAEncodeUtils.encode(requestData, signKey);
        // A null digest means hashing threw inside PDAEncodeUtils.
        if (TextUtils.isEmpty(digest)) {
            XLog.e(TAG, "request [digest] encode error");
            return null;
        }

        // Field order: data, data_digest, msg_type, company_id; data and data_digest are URL-encoded.
        String content = String.format(Locale.CHINESE, "data=%s&data_digest=%s&msg_type=%s&company_id=%s", URLEncoder.encode(requestData), URLEncoder.encode(digest), msgType, companyId);
        // For msgType M1, companyId C1 and JSON {"a":1} the body reads
        // data=%7B%22a%22%3A1%7D&data_digest=<encoded signature>&msg_type=M1&company_id=C1.
        return RequestBody.create(MEDIA_TYPE, content);
    }

}
