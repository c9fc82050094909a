/*
 * Checks a scanned bill code against a remote bill-repeat endpoint when the HAVE_NOT_RECEIVED
 * function switch is on. It alerts only when three things hold: the call succeeds, the payload
 * reports a true result, and the first element of its data list equals 1. Every other outcome
 * passes, including a disabled switch, a failed call, a null payload or an empty list.
 */
package com.brivitro.pdaunity.component.support.scan.check.impl;

import com.brivitro.pdaunity.component.enums.info.FunctionCheckSwitchType;
import com.brivitro.pdaunity.component.event.scan.FunctionCheckSwitchManager;
import com.brivitro.pdaunity.component.http.HttpManager;
import com.brivitro.pdaunity.component.http.request.biapi.BiapiRequest;
import com.brivitro.pdaunity.component.http.response.SimpleResponse;
import com.brivitro.pdaunity.component.http.rqto.biapi.BillRepeatRQTO;
import com.brivitro.pdaunity.component.support.scan.check.CheckBase;
import com.brivitro.pdaunity.component.support.scan.check.PostCheckManager;

/**
 * <p>
 * 功能：未收件检测
 */
public class HaveNotReceivedCheck extends CheckBase<HaveNotReceivedCheck.Post, HaveNotReceivedCheck.Result> {

    public static final class Post {
        public String billCode;
    }

    public static final class Result {

    }

    @Override
    protected PostCheckManager.Result<HaveNotReceivedCheck.Post, HaveNotReceivedCheck.Result> check() {
        // 开关校验
        boolean checkResult = FunctionCheckSwitchManager.getInstance().checkEnable(FunctionCheckSwitchType.HAVE_NOT_RECEIVED);
        // With the switch off, the check returns before any network request is built.
        if (!checkResult) {
            return pass();
        }


        // 接口调用
        SimpleResponse<BillRepeatRQTO> response = HttpManager.get(BiapiRequest.class).checkBillRepeat(getPost().billCode);
        // The request runs here, before its success flag and data are read below.
        response.execute();
        if (response != null && response.isSucc()) {
            BillRepeatRQTO entity = response.getData();
            if (entity == null) {
                return pass();
            } else if (entity.isResult() && entity.getData() != null && entity.getData().size() > 0) {
                // Only the first entry is inspected, so data [1, 2] alerts while [2, 1] passes.
                Integer integer = entity.getData().get(0);
                if (1 == integer) {
                    return alert();
                } else if (2 == integer || 9 == integer) {
                    return pass();
                } else {
                    return pass();
                }
            } else {
                return pass();
            }
        } else {
            return pass();
        }
    }
}
