/*
 * Holds one scanned code string with plain accessors; toString renders it as Code{code=...} with
 * the value unquoted.
 */
package com.brivitro.pdaunity.component.web.pojo;

/**
 * Scan result sent to the page (setCode).
 */
public class Code {

    private String code;

    public Code() {

    }

    public Code(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return "Code{" +
                "code=" + code +
                '}';
    }
}
