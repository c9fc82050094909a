/*
 * A plain mutable carrier of three values: a success flag, a message and an integer code. The
 * no-argument constructor leaves them false, null and 0, and the three-argument constructor sets
 * them all at once.
 */
package com.brivitro.pdaunity.component.web.pojo;

/**
 * Print result sent to the page (setPrintResult): success, the result message and its status
 * code.
 */
public class PrintResult {

    private boolean success;
    private String msg;
    private int code;

    public PrintResult() {

    }

    public PrintResult(boolean success, String msg, int code) {
        this.success = success;
        this.msg = msg;
        this.code = code;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    @Override
    public String toString() {
        // Only msg is wrapped in single quotes, e.g. success true, msg "ok", code 0 gives
        // PrintResult{success=true, msg='ok', code=0}.
        return "PrintResult{" +
                "success=" + success +
                ", msg='" + msg + '\'' +
                ", code=" + code +
                '}';
    }
}
