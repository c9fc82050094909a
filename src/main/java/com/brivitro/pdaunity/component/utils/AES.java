/*
 * Encrypts and decrypts text with AES in ECB mode with PKCS5 padding, keyed directly by the UTF-8
 * bytes of the caller's key string. Ciphertext is carried as Base64 without line breaks, so
 * aesDecrypt accepts what aesEncrypt produced with the same key.
 */
package com.brivitro.pdaunity.component.utils;

import android.util.Base64;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * @desc AES 加解密
 * AES/ECB/PKCS5Padding；密钥为 key 的 UTF-8 字节（16 字节即 AES-128），密文以 Base64（无换行）表示。
 */
public class AES {

    private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    /**
     * 加密，content 为 null 或出错时返回 null
     */
    public static String aesEncrypt(String content, String key) {
        if (content == null) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            // The key bytes are used as they are, with no derivation, so the key must encode to
            // 16, 24 or 32 bytes; any other length throws inside init and the method returns null.
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(UTF_8), "AES"));
            return Base64.encodeToString(cipher.doFinal(content.getBytes(UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 解密 aesEncrypt 的结果；密文为 null、密钥不符或数据损坏时返回 null
     */
    public static String aesDecrypt(String content, String key) {
        if (content == null) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(UTF_8), "AES"));
            // A wrong key or altered ciphertext normally fails the padding check in doFinal, which
            // lands in the catch and yields null.
            return new String(cipher.doFinal(Base64.decode(content, Base64.NO_WRAP)), UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
