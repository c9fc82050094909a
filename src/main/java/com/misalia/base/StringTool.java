package com.misalia.base;

/**
 * Hex string helpers.
 */
public class StringTool {

    /**
     * Splits a string into pieces of the given length; the last piece may be shorter.
     * "A1B2C" with length 2 gives ["A1", "B2", "C"].
     */
    public static String[] stringToStringArray(String str, int length) {
        if (str == null || length <= 0) {
            return new String[0];
        }
        int count = (str.length() + length - 1) / length;
        String[] result = new String[count];
        for (int i = 0; i < count; i++) {
            result[i] = str.substring(i * length, Math.min(str.length(), (i + 1) * length));
        }
        return result;
    }

    /**
     * Parses each hex piece into one byte; the result has the given length, padded with 0.
     */
    public static byte[] stringArrayToByteArray(String[] strings, int length) {
        byte[] bytes = new byte[length];
        for (int i = 0; i < length && i < strings.length; i++) {
            bytes[i] = (byte) Integer.parseInt(strings[i], 16);
        }
        return bytes;
    }

    /**
     * Bytes as upper-case hex, pieces separated by a space: {0x30, 0x0A} gives "30 0A".
     */
    public static String byteArrayToString(byte[] bytes, int start, int length) {
        StringBuilder builder = new StringBuilder();
        for (int i = start; i < start + length; i++) {
            if (builder.length() > 0) {
                builder.append(' ');
            }
            builder.append(String.format("%02X", bytes[i] & 0xff));
        }
        return builder.toString();
    }
}
