/*
 * Records a print analytics event under category "PDA" and action "Print", labelled with a fixed
 * prefix joined to the bill code by a hyphen.
 */
package com.brivitro.pdaunity.component.web;

import com.brivitro.pdaunity.component.umeng.UMeng;

import java.util.Locale;

public class ExpressReceiptScanUMneg {
    public static void print(String billCode) {
        UMeng.event(
                "PDA",
                "Print",
                String.format(Locale.CHINESE,
                        "%s",
                        "快件招领" + "-" + billCode
                )
        );
    }
}
