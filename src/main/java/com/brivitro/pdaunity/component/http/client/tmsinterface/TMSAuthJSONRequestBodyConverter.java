/*
 * Wraps a request JSONObject in a JSON envelope carrying source_type, msg_type, a data_digest
 * signature and the data itself, all taken from the TMSAuthJSON annotation on the service method.
 */
package com.brivitro.pdaunity.component.http.client.tmsinterface;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.brivitro.pdaunity.component.log.XLog;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Converter;

public class TMSAuthJSONRequestBodyConverter implements Converter<JSONObject, RequestBody> {

  private static final String TAG = "TMSRequestBodyConverter";
  private static final MediaType MEDIA_TYPE = MediaType
      .parse("application/json; charset=UTF-8");

  private final TMSAuthJSON auth;

  TMSAuthJSONRequestBodyConverter(TMSAuthJSON auth) {
    this.auth = auth;
  }

  @Override
  public RequestBody convert(JSONObject value) {
    // Both msg_type and company id are required; if either is empty the converter logs and returns
    // null instead of a body.
    if (TextUtils.isEmpty(auth.value())) {
      XLog.e(TAG, "request [msg_type] is null");
      return null;
    }
    if (TextUtils.isEmpty(auth.companyId())) {
      XLog.e(TAG, "request [company_id] is null");
      return null;
    }
    String encode = "";
    if (auth.encode()) {
      encode = TMSEncodeUtils.encode(value, auth.key());
    }

    JSONObject json = new JSONObject();
    json.put("source_type", auth.companyId());
    json.put("msg_type", auth.value());
    json.put("data_digest", encode);
    // data is nested as a JSON object, not as a string.
    json.put("data", value);
    return RequestBody.create(MEDIA_TYPE, json.toJSONString());
  }
}
