/*
 * Builds the connection password as a lowercase hex MD5 digest of content followed by key.
 */
package com.brivitro.pda.mqtt.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MQTT连接密码加密
 */
public class EncryptUtil {

    /**
     * MD5(content + key), 32位小写十六进制
     */
    public static String encryptMD5(String content, String key) {
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            // String concatenation turns a null key or content into the text "null" before
            // hashing.
            byte[] digest = md5.digest((content + key).getBytes(StandardCharsets.UTF_8));
            StringBuilder builder = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff turns a negative byte into 0..255, so byte -16 becomes 240 and
                // prints as "f0"; 16 bytes give 32 characters.
                builder.append(String.format("%02x", b & 0xff));
            }
            return builder.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this checked exception is rethrown
            // unchecked.
            throw new IllegalStateException(e);
        }
    }
}
