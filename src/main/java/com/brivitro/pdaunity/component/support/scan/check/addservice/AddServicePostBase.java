/*
 * Shared added-service check input: bill code, scan function type and two mode flags.
 */
package com.brivitro.pdaunity.component.support.scan.check.addservice;

public class AddServicePostBase {
    public String billCode = "";
    public int functionType = 0;
    public boolean isHuaQiang = false;
    //该Post用于标记新的生成包流程
    public boolean isCreatePackage = false;
}
