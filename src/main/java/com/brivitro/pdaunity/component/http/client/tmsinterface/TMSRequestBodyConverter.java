/*
 * Turns a request JSONObject into an application/x-www-form-urlencoded body with source_type,
 * msg_type, data_digest and data fields, taken from the TMSAuth annotation on the service method.
 */
package com.brivitro.pdaunity.component.http.client.tmsinterface;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.brivitro.pdaunity.component.log.XLog;

import java.net.URLEncoder;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Converter;

public class TMSRequestBodyConverter implements Converter<JSONObject, RequestBody> {

  private static final String TAG = "TMSRequestBodyConverter";
  private static final MediaType MEDIA_TYPE = MediaType
      .parse("application/x-www-form-urlencoded");

  private final TMSAuth auth;

  TMSRequestBodyConverter(TMSAuth auth) {
    this.auth = auth;
  }

  @Override
  public RequestBody convert(JSONObject value) {
    // An empty msg_type or company id logs an error and returns null instead of a body.
    if (TextUtils.isEmpty(auth.value())) {
      XLog.e(TAG, "request [msg_type] is null");
      return null;
    }
    if (TextUtils.isEmpty(auth.companyId())) {
      XLog.e(TAG, "request [company_id] is null");
      return null;
    }
    // The same serialized string is signed and sent, so the digest matches the data exactly.
    String param = value.toString();
    String encode = "";
    if (auth.encode()) {
      encode = TMSEncodeUtils.composeEncode(param, auth.key());
    }
    // Only data is URL-encoded; the other fields go in as they are.
    String content = String.format(Locale.CHINESE,
        "source_type=%s&msg_type=%s&data_digest=%s&data=%s",
        auth.companyId(), auth.value(), encode, URLEncoder.encode(param));
    return RequestBody.create(MEDIA_TYPE, content);
  }
}
