/*
 * BiapiService returns this directly, without the HttpEntity envelope; result is a primitive, so a
 * reply missing that key reads as false, while a missing data list stays null.
 */
package com.brivitro.pdaunity.component.http.rqto.biapi;

import java.util.List;

/**
 * 运单状态查询结果: result 为 true 时 data 是各单号的状态码 (1 已揽收, 2 未揽收, 9 其它)
 */
public class BillRepeatRQTO {
    private boolean result;
    private String message;
    private List<Integer> data;

    public boolean isResult() {
        return result;
    }

    public void setResult(boolean result) {
        this.result = result;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<Integer> getData() {
        return data;
    }

    public void setData(List<Integer> data) {
        this.data = data;
    }
}
