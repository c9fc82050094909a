/*
 * Sends a "Print" category analytics event through UMeng for the limited-parcel printing screen.
 */
package com.brivitro.pdaunity.module.function.pub.print.limit;

import com.brivitro.pdaunity.component.umeng.UMeng;

import java.util.Locale;

public class PrintLimitUMneg {

    private static final String category = "Print";

    public static void print(String what) {
        // print("打印成功-123") sends the label "限发件打单-打印成功-123".
        UMeng.event("PDA", category, String.format(Locale.CHINESE, "限发件打单%s", "-" + what));
    }


}
