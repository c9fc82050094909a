/*
 * Sends an analytics event whose label appends a hyphen and the memo to 无头件打单.
 */
package com.brivitro.pdaunity.module.function.pub.print.damage;

import com.brivitro.pdaunity.component.umeng.UMeng;

import java.util.Locale;

/**
 * 无头件打单-友盟埋点
 */

public class PrintDamageUMneg {

    private static final String CATEGORY = "PDA";
    private static final String ACTION = "Print";
    private static final String LABEL = "无头件打单%s";

    public static void print(String memo) {
        // For example, memo "X" produces the label 无头件打单-X.
        UMeng.event(CATEGORY, ACTION, String.format(Locale.CHINESE, LABEL, "-" + memo));
    }
}
