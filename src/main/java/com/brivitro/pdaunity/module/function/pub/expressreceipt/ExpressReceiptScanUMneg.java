/*
 * Records an analytics print event, with category PDA and action Print, labelled with the feature
 * title, a hyphen and the given content.
 */
package com.brivitro.pdaunity.module.function.pub.expressreceipt;

import com.brivitro.pdaunity.component.umeng.UMeng;

import java.util.Locale;

public class ExpressReceiptScanUMneg {

    public static void print(String content) {
        UMeng.event("PDA", "Print",
                String.format(Locale.CHINESE, "%s", "快件招领" + "-" + content));
    }

}
