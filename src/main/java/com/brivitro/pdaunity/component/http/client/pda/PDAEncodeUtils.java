/*
 * Signs request text with the fixed SIGN_KEY: MD5 over the UTF-8 bytes of the text followed by the
 * key, Base64-encoded without line wraps. Unlike the JAPI version there is no per-call key. It
 * returns null if hashing or encoding throws, which the PDA request converters treat as an error.
 */
package com.brivitro.pdaunity.component.http.client.pda;

import android.util.Base64;

import java.security.MessageDigest;

public class PDAEncodeUtils {

    public static final String SIGN_KEY = "YOUR_SIGN_KEY";

    public final static String UTF8 = "UTF-8";
    public final static String GBK = "GBK";

    public static String encode(String content) {
        try {
            return digest(content, SIGN_KEY, UTF8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static String digest(String content, String key, String enc) throws Exception {
        // The text is hashed as UTF-8 while the converters send it GBK-encoded, so the signature
        // covers the UTF-8 form; the 16-byte hash becomes 24 Base64 characters.
        byte[] bt = encryptMD5((content + key).getBytes(enc));
        String dtr = encryptBASE64(bt);
        if ("\n".equals(System.getProperty("line.separator"))) {
            dtr = dtr.replaceAll("\\n", "\r\n");
        }
        return dtr;
    }

    /**
     * MD5方法
     *
     * @param data 明文byte[]
     * @return 密文byte[]
     */
    private static byte[] encryptMD5(byte[] data) throws Exception {
        // 创建具有指定算法名称的信息摘要
        MessageDigest md5 = MessageDigest.getInstance("MD5");
        // 使用指定的字节数组对摘要进行最后更新
        md5.update(data);
        // 完成摘要计算
        return md5.digest();
    }

    /**
     * BASE64加密方法
     *
     * @param buffer 密文byte[]
     * @return 密文String
     */
    private static String encryptBASE64(byte[] buffer) throws Exception {
        return Base64.encodeToString(buffer, Base64.NO_WRAP);
    }


}
