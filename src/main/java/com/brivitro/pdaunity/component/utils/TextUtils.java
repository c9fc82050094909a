package com.brivitro.pdaunity.component.utils;

/**
 * @desc 字符串工具类
 * null 与长度为 0 的文本都算空；空格不算空，" " 不是空串。
 */
public class TextUtils {

    /**
     * String、Editable 等文本都可传入，null 或长度为 0 时返回 true。
     */
    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence str) {
        return !isEmpty(str);
    }

    /**
     * 两个 null 相等；一个为 null 时不等；否则按内容逐字比较，区分大小写。
     */
    public static boolean equals(CharSequence a, CharSequence b) {
        if (a == b) {
            return true;
        }
        if (a == null || b == null) {
            return false;
        }
        return a.toString().equals(b.toString());
    }
}
