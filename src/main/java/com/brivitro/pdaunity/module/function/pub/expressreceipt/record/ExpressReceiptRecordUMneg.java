/*
 * Sends a UMeng event with category PDA and action Print, labelled with the record-screen prefix
 * plus msg.
 */
package com.brivitro.pdaunity.module.function.pub.expressreceipt.record;

import com.brivitro.pdaunity.component.umeng.UMeng;

import java.util.Locale;

public class ExpressReceiptRecordUMneg {
    public static void print(String msg) {
        UMeng.event("PDA", "Print", String.format(Locale.CHINESE, "%s", "快件招领记录-" + msg));
    }
}
