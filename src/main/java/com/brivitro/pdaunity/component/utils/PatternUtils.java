/*
 * Precompiled regular expressions kept as shared constants, so callers reuse them instead of
 * compiling on each use.
 */
package com.brivitro.pdaunity.component.utils;

import java.util.regex.Pattern;

public final class PatternUtils {

    /**
     * 换行符正则
     */
    public static final Pattern NEXT_LINE_PATTERN = Pattern.compile("\n");

    /**
     * 包含有中文的正则
     */
    public static final Pattern IS_CONTAIN_CHINESE_PATTERN = Pattern.compile("[\u4e00-\u9fa5]");
}
