/*
 * Static helpers for the logging code: null-safe emptiness and equality checks on character
 * sequences, conversion of any object (including primitive and nested arrays) to readable text,
 * conversion of a throwable to its printed stack trace, and a null guard. The class holds no state
 * and its private constructor blocks instantiation, so every member is used statically.
 */
package com.brivitro.lib.aspectj.collection.log;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.UnknownHostException;
import java.util.Arrays;

class Utils {
    private Utils() {
    }

    static boolean isEmpty(CharSequence charSequence) {
        // A null sequence counts as empty, so callers need no separate null check.
        return charSequence == null || charSequence.length() == 0;
    }

    /**
     * 判断字符是否相同
     */
    static boolean equals(CharSequence a, CharSequence b) {
        // The same reference, including two nulls, is equal; one null or differing lengths is
        // unequal. Two Strings use String.equals; mixed types are compared char by char, so a
        // StringBuilder holding "ab" matches the String "ab".
        if (a == b) return true;
        int length;
        if (a != null && b != null && (length = a.length()) == b.length()) {
            if (a instanceof String && b instanceof String) {
                return a.equals(b);
            } else {
                for (int i = 0; i < length; i++) {
                    if (a.charAt(i) != b.charAt(i)) return false;
                }
                return true;
            }
        }
        return false;
    }

    static String getStackTraceString(Throwable t) {
        if (t == null) {
            return "";
        }

        // Traces caused by an UnknownHostException are omitted.
        for (Throwable my = t; my != null; my = my.getCause()) {
            // The whole cause chain is walked, so an UnknownHostException wrapped at any depth
            // yields an empty string, the same result as a null throwable.
            if (my instanceof UnknownHostException) {
                return "";
            }
        }

        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        t.printStackTrace(pw);
        pw.flush();
        return sw.toString();
    }

    public static String toString(Object obj) {
        if (null == obj) {
            return "null";
        }

        // Non-array objects use their own toString; arrays go through the Arrays helpers because
        // an array's own toString shows only its type and hash.
        if (!obj.getClass().isArray()) {
            return obj.toString();
        }

        //原始数组
        if (obj instanceof boolean[]) {
            return Arrays.toString((boolean[]) obj);
        }
        if (obj instanceof byte[]) {
            return Arrays.toString((byte[]) obj);
        }
        if (obj instanceof char[]) {
            return Arrays.toString((char[]) obj);
        }
        if (obj instanceof short[]) {
            return Arrays.toString((short[]) obj);
        }
        if (obj instanceof int[]) {
            return Arrays.toString((int[]) obj);
        }
        if (obj instanceof long[]) {
            return Arrays.toString((long[]) obj);
        }
        if (obj instanceof float[]) {
            return Arrays.toString((float[]) obj);
        }
        if (obj instanceof double[]) {
            return Arrays.toString((double[]) obj);
        }

        //非原始数组
        if (obj instanceof Object[]) {
            // Every array of reference elements matches here, and deepToString also expands nested
            // arrays, so new int[][]{{1, 2}} becomes [[1, 2]].
            return Arrays.deepToString((Object[]) obj);
        }

        return "该对象暂不支持.";
    }

    /**
     * Ensures that an object reference passed as a parameter to the calling method is not null.
     *
     * @param reference an object reference
     * @return the non-null reference that was validated
     * @throws NullPointerException if {@code reference} is null
     */
    static <T> T checkNotNull(T reference) {
        if (reference == null) {
            throw new NullPointerException();
        }
        return reference;
    }
}
