/*
 * Converts between hexadecimal strings and byte arrays.
 */
package com.brivitro.rfid.sdk.newland;

/**
 * 十六进制字符串与字节数组互转
 */
public class HexUtil {

    /**
     * "E2003412" -> {0xE2, 0x00, 0x34, 0x12}；奇数长度时最后一位按低半字节处理
     */
    public static byte[] Str2Hex(String str) {
        String s = str.replace(" ", "");
        if (s.length() % 2 != 0) {
            // An odd-length string gets a 0 before its last digit: "ABC" becomes "AB0C", giving
            // {0xAB, 0x0C}.
            s = s.substring(0, s.length() - 1) + "0" + s.charAt(s.length() - 1);
        }
        byte[] bytes = new byte[s.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            // Non-hex characters make parseInt throw NumberFormatException; values above 0x7F wrap
            // negative in the cast.
            bytes[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }

    /**
     * {0xE2, 0x00} -> "e200"（小写，调用方自行转大写）
     */
    public static String bytesToHexString(byte[] bytes) {
        StringBuilder builder = new StringBuilder();
        if (bytes == null) {
            return "";
        }
        for (byte b : bytes) {
            // Masking stops sign extension, so byte -30 prints as "e2".
            builder.append(String.format("%02x", b & 0xff));
        }
        return builder.toString();
    }
}
