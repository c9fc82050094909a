/*
 * Static print helpers: a fixed print environment, a fixed code string, and a lookup that finds
 * the console template whose code matches a template type's product code.
 */
package com.brivitro.pdaunity.component.support.printer;

import com.brivitro.pdaunity.component.enums.PrintTemplateType;
import com.brivitro.print.console.PrintEnv;
import com.brivitro.print.console.database.model.ConsoleTemplate;

import java.util.List;

public class PrintTemplateUtils {
    /**
     * 获取打印环境
     */
    public static PrintEnv getPrintEnv() {
        // This always returns ENV_PRO; no argument or setting changes it.
        return PrintEnv.ENV_PRO;
    }

    /**
     * 获取打印模板
     */

    public static ConsoleTemplate getConsoleTemplate(PrintTemplateType printTemplateType, List<ConsoleTemplate> consoleTemplateList){
        return getTemplateByCode(printTemplateType.getProductCode(),consoleTemplateList);
    }

    /**
     * 根据Code获取打印模板
     */
    private static ConsoleTemplate getTemplateByCode(String code,  List<ConsoleTemplate> consoleTemplateList){
        if (consoleTemplateList == null) return null;
        // A linear scan returns the first template with a matching code. A null list or no match
        // gives null. The product code must be non-null because equals is called on it.
        for (ConsoleTemplate item : consoleTemplateList) {
            if (code.equals(item.getCode())) {
                return item;
            }
        }
        return null;
    }

    public  static  String getIsVCode(){
            return "bq202101210948106649966951";
    }


}
