/*
 * Turns a JSONObject into a form-urlencoded body with msg_type, data_digest, data and source_type
 * fields, where the digest is computed from the JSON text and the annotation's key.
 */
package com.brivitro.pdaunity.component.http.client.tmsloadomter;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.brivitro.pdaunity.component.http.client.tmsinterface.TMSEncodeUtils;
import com.brivitro.pdaunity.component.log.XLog;

import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Converter;

public class TmsloadometerRequestBodyConverter implements Converter<JSONObject, RequestBody> {
    private static final String TAG = "TmsloadometerRequestBod";

    private static final MediaType MEDIA_TYPE = MediaType.parse("application/x-www-form-urlencoded");

    private final TmsloadometerAuth auth;

    TmsloadometerRequestBodyConverter(TmsloadometerAuth auth) {
        this.auth = auth;
    }

    @Override
    public RequestBody convert(JSONObject value) {
        // Without a message type no body is built: the error is logged and null is returned.
        if (TextUtils.isEmpty(auth.value())) {
            XLog.e(TAG, "request [msg_type] is null");
            return null;
        }

        String jsonValue = value.toString();
        String encodedValue = "";
        // When encode is false the digest stays empty, which gives data_digest= with no value.
        if (auth.encode()) {
            encodedValue = TMSEncodeUtils.composeEncode(jsonValue, auth.key());
        }

        // The JSON text is URL encoded before it is inserted.
        String params = String.format(Locale.CHINESE, "msg_type=%s&data_digest=%s&data=%s&source_type=pda", auth.value(), encodedValue, Uri.encode(jsonValue));
        // For example, {"a":1} with value X and encode false gives
        // msg_type=X&data_digest=&data=%7B%22a%22%3A1%7D&source_type=pda; msg_type and the digest
        // are inserted without encoding.
        return RequestBody.create(MEDIA_TYPE, params);
    }


}
