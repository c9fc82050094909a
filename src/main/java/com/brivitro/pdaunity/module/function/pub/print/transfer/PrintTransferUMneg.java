/*
 * Records print events through UMeng.event under category PDA and action Print, prefixing the
 * business data with a fixed label.
 */
package com.brivitro.pdaunity.module.function.pub.print.transfer;

import com.brivitro.pdaunity.component.umeng.UMeng;

import java.util.Locale;

/**
 * <p>
 * 描述:快递公司-转单打单，运行记录
 */
public class PrintTransferUMneg {

    /**
     * 打印数据
     */
    public static void print(String bizData) {
        UMeng.event("PDA", "Print", String.format(Locale.CHINESE, "转单打单%s", "-" + bizData));
    }
}
