/*
 * Sends a "PDA"/"Print" UMeng event whose label is a fixed prefix followed by "-" and the given
 * info.
 */
package com.brivitro.pdaunity.module.function.pub.print.reject;

import com.brivitro.pdaunity.component.umeng.UMeng;

import java.util.Locale;

public class PrintRejectUMneg {

    public static void print(String info) {
        UMeng.event("PDA", "Print", String.format(Locale.CHINESE, "退改件打单%s", "-" + info));
    }

}
