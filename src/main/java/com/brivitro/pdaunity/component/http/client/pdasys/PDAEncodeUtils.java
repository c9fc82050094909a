/*
 * Produces request signatures and file checksums. encode appends a key to the text, takes the MD5
 * of its UTF-8 bytes and returns the 16-byte result as Base64. getFileMD5 hashes a file's contents
 * to a hex string. Both methods catch their errors: encode returns null and getFileMD5 returns an
 * empty string.
 */
package com.brivitro.pdaunity.component.http.client.pdasys;

import android.util.Base64;

import java.io.FileInputStream;
import java.io.IOException;
import java.security.MessageDigest;

import org.apaches.commons.codec.digest.DigestUtils;

public class PDAEncodeUtils {

    public static final String UTF8 = "UTF-8";
    public static final String GBK = "GBK";

    /**
     * Key used by the one-argument encode; the request converters pass their own key instead.
     */
    public static final String SIGN_KEY = "YOUR_SIGN_KEY";

    public static String encode(String data) {
        return encode(data, SIGN_KEY);
    }

    /**
     * Returns null when hashing fails, for example on an unsupported charset, so callers must
     * check the result.
     */
    public static String encode(String data, String sign) {
        String encodeData = null;
        try {
            encodeData = digest(data, sign, UTF8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return encodeData;
    }

    /**
     * 返回 data+key 的 MD5 摘要的 BASE64 字符串
     *
     * @param data
     * @param key
     * @param charset
     * @return
     * @throws Exception
     */
    private static String digest(String data, String key, String charset) throws Exception {
        // The key is simply concatenated after the data, so data "ab" with key "k" hashes the
        // bytes of "abk".
        data = data + key;
        byte[] bytes = encryptMD5(data.getBytes(charset));
        String encoded = encryptBASE64(bytes);
        // When the platform line separator is LF, any LF in the Base64 text is rewritten to CRLF.
        if ("\n".equals(System.getProperty("line.separator"))) {
            encoded = encoded.replaceAll("\\n", "\r\n");
        }
        return encoded;
    }

    /**
     * MD5摘要计算(byte[]).
     *
     * @param data byte[]
     * @return byte[] 16 字节摘要
     * @throws Exception
     */
    private static byte[] encryptMD5(byte[] data) throws Exception {
        MessageDigest md5 = MessageDigest.getInstance("MD5");
        md5.update(data);
        return md5.digest();
    }

    /**
     * BASE64 编码.
     *
     * @param key 需要编码的字节数组
     * @return 字符串
     * @throws Exception
     */
    private static String encryptBASE64(byte[] key) throws Exception {
        // NO_WRAP keeps the output on one line; 16 digest bytes give 24 characters ending in two
        // padding characters.
        return Base64.encodeToString(key, Base64.NO_WRAP);
    }

    /**
     * 对文件进行md5校验
     *
     * @param filePath
     * @return
     */
    public static String getFileMD5(String filePath) {
        // try-with-resources closes the stream, and any IOException, including a missing file,
        // yields an empty string.
        try (FileInputStream fis = new FileInputStream(filePath)) {
            return DigestUtils.md5Hex(fis);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return "";
    }
}
