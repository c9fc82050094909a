/*
 * Public-field holder for one common exception type entry: its code, name and content, plus int
 * flags that read 0 when absent.
 */
package com.brivitro.pdaunity.component.http.rpto.pdazto;

/**
 * @package com.brivitro.pdaunity.component.http.rpto.pdazto
 * @className: ExceptionCommonRPTO
 * @description: 集货异常通用数据
 */
public class ExceptionCommonRPTO {

    public String content;
    public int datatype;
    public int editstatus;
    public String id;
    public String typeCode;
    public String typeName;
    public int useImage;
}
