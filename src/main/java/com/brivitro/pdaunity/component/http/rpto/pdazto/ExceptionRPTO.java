package com.brivitro.pdaunity.component.http.rpto.pdazto;

/**
 * @package com.brivitro.pdaunity.component.http.rpto.pdazto
 * @className: ExceptionRPTO
 * @description: 异常支持类型
 */
public class ExceptionRPTO {


    /**
     * showType : 1
     * problemCode : 1013
     * problemType : 102
     * problemName : 包裹拍照
     * remark : 请拍照生成一张清晰照片
     * userInputType : 1
     */

    public String problemCode;
    public String problemType;
    public String problemName;
    public String remark;
    /**
     * showType is a short and reads 0 when absent. problemCode and problemType stay text despite
     * the numeric samples.
     */
    public int userInputType;
    public String useType;
    public short showType;
}
