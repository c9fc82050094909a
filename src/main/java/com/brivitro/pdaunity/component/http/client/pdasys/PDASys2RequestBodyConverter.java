/*
 * Builds a form-encoded body data=<json>&digest=<signature> from a JSON object, signing the JSON
 * text with the key given at construction. It returns null instead of a body when the key is empty
 * or signing yields nothing.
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

final class PDASys2RequestBodyConverter implements Converter<JSONObject, RequestBody> {

    private static final String TAG = "PDASys2RequestBodyConverter";

    private static final MediaType MEDIA_TYPE = MediaType.parse("application/x-www-form-urlencoded");
    private final String signKey;

    PDASys2RequestBodyConverter(String signKey) {
        this.signKey = signKey;
    }

    @Override
    public RequestBody convert(JSONObject value) {
        // With no key the body is not built, and the error is only logged.
        if (TextUtils.isEmpty(signKey)) {
            XLog.e(TAG, "request [signKey] is null");
            return null;
        }
        //data
        String requestData = value.toString();
        //digest
        String digest = PDAEncodeUtils.encode(requestData, signKey);
        if (TextUtils.isEmpty(digest)) {
            XLog.e(TAG, "request [digest] encode error");
            return null;
        }

        // Both values are URL-encoded, so Base64 characters +, / and = become %2B, %2F and %3D,
        // and the JSON {"a":1} becomes %7B%22a%22%3A1%7D.
        String content = String.format(Locale.CHINESE, "data=%s&digest=%s", URLEncoder.encode(requestData), URLEncoder.encode(digest));
        return RequestBody.create(MEDIA_TYPE, content);
    }

}
