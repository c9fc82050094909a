/*
 * Computes the data_digest signatures sent with TMS requests. The digest path appends the key to
 * the data, takes the raw MD5 and Base64-encodes it. The getSign path sorts parameters by key,
 * joins the non-empty ones as k=v pairs ending in key=<key>, takes the uppercase hex MD5 of that
 * text and Base64-encodes the hex string. The encode and composeEncode methods print any exception
 * and return null.
 */
package com.brivitro.pdaunity.component.http.client.tmsinterface;

import Decoder.BASE64Encoder;

import android.text.TextUtils;
import android.util.Base64;

import com.alibaba.fastjson.JSONObject;
import com.brivitro.pdaunity.component.http.rpto.pdasys.DetainRegisterRPTO;

import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public class TMSEncodeUtils {

  public static final String UTF8 = "UTF-8";

  public static final char[] hexDigits = {'0', '1', '2', '3', '4', '5', '6', '7', '8',
      '9', 'A', 'B', 'C', 'D', 'E', 'F'};

  /**
   * Escapes + as %2B because TMSRequestBodyConverter puts this digest unencoded into a form body,
   * where a bare + would decode as a space.
   */
  public static String composeEncode(String data, String key) {
    try {
      return digest(data, key, UTF8).replaceAll("\\+", "%2B");
    } catch (Exception e) {
      e.printStackTrace();
    }
    return null;
  }

  public static String composeEncodeForWeighBridge(String data, String key) {
    try {
      return digest(data, key, UTF8);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return null;
  }

  /**
   * Sign算法
   *
   * @param data 请求的参数集合
   * @param key 密钥
   * @return sign
   */
  public static String encode(JSONObject data, String key) {
    try {
      // A fastjson JSONObject is a Map, so its top-level entries are signed; nested values enter
      // through their toString().
      String sign = encryptBASE64(getSign(data, key));
      String separator = System.getProperty("line.separator");
      if ("\n".equals(separator)) {
        sign = sign.replaceAll("\\n", "\r\n");
      }
      return sign;
    } catch (Exception e) {
      e.printStackTrace();
    }
    return null;
  }

  public static String encode(String data, String key) {
    try {
      return digest(data, key, UTF8);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return null;
  }

  private static String digest(String data, String key, String encode) throws Exception {
    String src = data + key;
    byte[] signBytes = encryptMD5(src.getBytes(encode));
    // Example: the 16-byte MD5 becomes 24 Base64 characters ending in ==.
    String sign = encryptBASE64(signBytes);
    String separator = System.getProperty("line.separator");
    if ("\n".equals(separator)) {
      sign = sign.replaceAll("\\n", "\r\n");
    }

    return sign;
  }

  /**
   * 计算MD5值
   */
  private static byte[] encryptMD5(byte[] data) throws Exception {
    MessageDigest md5 = MessageDigest.getInstance("MD5");
    md5.update(data);
    return md5.digest();
  }

  /**
   * BASE64加密
   */
  private static String encryptBASE64(byte[] data) throws Exception {
    // NO_WRAP keeps the output on one line with no trailing newline.
    return android.util.Base64.encodeToString(data, Base64.NO_WRAP);
  }

  /**
   * 计算digest值，适用ASCII码的排序方式
   */
  public static String digestForASCII(DetainRegisterRPTO.RegisterData data, String key)
      throws Exception {
    // The TreeMap in getSign orders these keys by char code, so padSN comes before padVersion and
    // direction before directionId; null or empty fields drop out of the signed text.
    Map<String, Object> map = new HashMap<String, Object>();
    map.put("direction", data.getDirection());
    map.put("directionId", data.getDirectionId());
    map.put("imageUrl", data.getImageUrl());
    map.put("leaveBehindType", data.getLeaveBehindType());
    map.put("padSN", data.getPadSN());
    map.put("padVersion", data.getPadVersion());
    map.put("remark", data.getRemark());
    map.put("scanDate", data.getScanDate());
    map.put("scanManCode", data.getScanManCode());
    map.put("scanManId", data.getScanManId());
    map.put("scanManName", data.getScanManName());
    map.put("scanSiteId", data.getScanSiteId());
    map.put("scanSiteName", data.getScanSiteName());
    map.put("tonnage", data.getTonnage());
    map.put("tonnageType", data.getTonnageType());
    map.put("hasSolved", data.getHasSolved());
    String sign = encryptBASE64(getSign(map, key));
    String separator = System.getProperty("line.separator");
    if ("\n".equals(separator)) {
      sign = sign.replaceAll("\\n", "\r\n");
    }

    return sign;
  }

  /**
   * Example: {b=2, a=1, c=""} with key K is signed as a=1&b=2&key=K.
   */
  private static String getSign(Map<String, Object> map, String key) {
    Map<String, Object> resultMap = new TreeMap<>();
    resultMap.putAll(map);
    StringBuilder signBuffer = new StringBuilder();
    for (Map.Entry<String, Object> entry : resultMap.entrySet()) {
      String k = entry.getKey();
      // Null and empty values are skipped entirely, their key included.
      String v = entry.getValue() == null ? "" : entry.getValue().toString();
      if (TextUtils.isEmpty(v)) {
        continue;
      }
      signBuffer.append(k).append("=").append(v).append("&");
    }
    signBuffer.append("key").append("=").append(key).append("&");
    // The trailing & is removed only for a non-empty map; an empty map signs key=K& with the
    // ampersand kept.
    if (!resultMap.isEmpty()) {
      signBuffer.deleteCharAt(signBuffer.length() - 1);
    }
    String signStr = "";
    try {
      // A hashing failure leaves the sign as an empty string instead of propagating.
      signStr = encryptMD5(signBuffer.toString()).toUpperCase();
    } catch (Exception e) {
      e.printStackTrace();
    }
    return signStr;
  }

  /**
   * Returns 32 uppercase hex characters, two per digest byte.
   */
  public static String encryptMD5(String content) throws Exception {
    MessageDigest MD5 = MessageDigest.getInstance("MD5");
    MD5.update(content.getBytes(UTF8));
    byte[] md5Byte = MD5.digest();
    int j = md5Byte.length;
    char arr[] = new char[j * 2];
    int k = 0;
    for (byte tmp : md5Byte) {
      // The byte is sign-extended to int, so the mask keeps only the high nibble: 0xAB gives 'A'
      // then 'B'.
      arr[k++] = hexDigits[tmp >>> 4 & 0xf];
      arr[k++] = hexDigits[tmp & 0xf];
    }
    return new String(arr);
  }

  public static String encryptBASE64(String content) throws Exception {
    // trim strips any surrounding whitespace or line breaks from the encoder output.
    return new BASE64Encoder().encodeBuffer(content.getBytes(UTF8)).trim();
  }

}
