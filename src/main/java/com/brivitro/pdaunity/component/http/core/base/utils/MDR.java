/*
 * Computes the MD5 digest of a string's bytes and returns it either as unwrapped Base64 or as
 * lowercase hex. Every overload funnels into the three-argument md5, filling in GBK as the default
 * charset and Base64 as the default output form.
 */
package com.brivitro.pdaunity.component.http.core.base.utils;

import android.util.Base64;

import java.security.MessageDigest;

public class MDR {
    public static final char[] hexDigits = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd',
            'e', 'f' };
    public static final String CHARSET = "GBK";

    /**
     * Uses GBK bytes and Base64 output, so the same text hashes differently here than through an
     * overload given UTF-8 or isBase64 false.
     */
    public static String md5(String value) {
        return MDR.md5(value, CHARSET, true);
    }

    /**
     * MD5加密
     * 
     * @param value 加密字符串
     * @param charset 编码格式
     * @return md5加密字符串
     */
    public static String md5(String value, String charset) {
        return MDR.md5(value, charset, true);
    }

    public static String md5(String value, boolean isBase64) {
        return MDR.md5(value, CHARSET, isBase64);
    }

    /**
     * MD5加密
     * 
     * @param value 待加密字符串
     * @return MD5加密字符串
     */
    public static String md5(String value, String charset, boolean isBase64) {
        // Stays empty if anything in the try block throws, such as a null value or an unknown
        // charset name, so callers get "" instead of an exception.
        String md5Result = "";
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.update(value.getBytes(charset));
            byte[] source = md5.digest();
            if (isBase64) {
                md5Result = Base64.encodeToString(source, Base64.NO_WRAP);
                md5Result = md5Result.replace("\n", "");
            } else {
                // An MD5 digest is 16 bytes and each byte becomes two hex characters, giving
                // exactly 32.
                char[] md5char = new char[16 * 2];
                int k = 0;
                for (byte b : source) {
                    // The mask undoes sign extension: byte 0xAB is -85, b >> 4 gives -6, and & 0xf
                    // yields 10, which maps to 'a'; the low nibble 0xB maps to 'b'.
                    md5char[k++] = hexDigits[b >> 4 & 0xf];
                    md5char[k++] = hexDigits[b & 0xf];
                }
                md5Result = new String(md5char);
            }
        } catch (Exception e) {}
        return md5Result.replace("\\r\\n", "");
    }

}
