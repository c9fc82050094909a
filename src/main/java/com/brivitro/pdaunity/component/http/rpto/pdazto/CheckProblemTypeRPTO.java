/*
 * Bean with private fields and accessors that reports a problem-type check for one bill code as a
 * boolean status and an error message.
 */
package com.brivitro.pdaunity.component.http.rpto.pdazto;

/**
 * @package com.brivitro.pdaunity.component.http.rpto.pdazto
 * @className: CheckProblemTypeRPTO
 */
public class CheckProblemTypeRPTO {


    /**
     * Typed Object, so whatever value the source supplies is kept as is; callers must check its
     * type before treating it as text.
     */
    private Object errMsg;
    private String billCode;
    private boolean status;

    public Object getErrMsg() {
        return errMsg;
    }

    public void setErrMsg(Object errMsg) {
        this.errMsg = errMsg;
    }

    public String getBillCode() {
        return billCode;
    }

    public void setBillCode(String billCode) {
        this.billCode = billCode;
    }

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }
}
