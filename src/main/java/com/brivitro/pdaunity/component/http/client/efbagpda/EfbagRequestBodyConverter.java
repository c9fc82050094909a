/*
 * Builds a form-urlencoded request body from a JSONObject, using the values on the method's
 * EfbagAuth. The body holds the message type, a digest of the JSON followed by the key, the JSON
 * itself and a fixed company id.
 */
package com.brivitro.pdaunity.component.http.client.efbagpda;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.brivitro.pdaunity.component.http.core.base.utils.MDR;
import com.brivitro.pdaunity.component.log.XLog;

import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Converter;

public class EfbagRequestBodyConverter implements Converter<JSONObject, RequestBody> {

    private static final String TAG = "EfbagRequestBodyConverter";
    private static final MediaType MEDIA_TYPE = MediaType.parse("application/x-www-form-urlencoded");

    private final EfbagAuth auth;

    EfbagRequestBodyConverter(EfbagAuth auth) {
        this.auth = auth;
    }

    @Override
    public RequestBody convert(JSONObject object) {
        // Without a message type no body is built, and the conversion fails after logging.
        if (TextUtils.isEmpty(auth.value())) {
            XLog.e(TAG, "request [msg_type] is null");
            throw new IllegalStateException("request [msg_type] is null");
        }
        String data = object.toString();
        // The digest input is the JSON text with the key appended. For example, data {"a":1} with
        // key k gives the input {"a":1}k. When encode is false, data_digest is sent empty.
        String md5Data = auth.encode() ? MDR.md5(data + auth.key(), "UTF-8", false) : "";
        // The fields always appear in this order: msg_type, data_digest, data, company_id. Only %s
        // is used, so the locale changes nothing in the output.
        String body = String.format(Locale.CHINESE, "msg_type=%s&data_digest=%s&data=%s&company_id=epbag_mobile", auth.value(), md5Data, data);
        return RequestBody.create(MEDIA_TYPE, body);
    }
}
