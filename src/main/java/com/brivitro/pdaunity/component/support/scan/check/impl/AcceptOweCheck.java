/*
 * Blocks scanning of a bill when the online owe query reports the salesperson's balance as owing,
 * and alerts with a fixed message. The switch is checked first, then the query is executed, and
 * only after that is its outcome read. A failed request, a false status or a null result all pass,
 * so only a successful reply with result status "1" alerts.
 */
package com.brivitro.pdaunity.component.support.scan.check.impl;

import com.brivitro.pdaunity.component.enums.info.FunctionCheckSwitchType;
import com.brivitro.pdaunity.component.event.scan.FunctionCheckSwitchManager;
import com.brivitro.pdaunity.component.http.HttpManager;
import com.brivitro.pdaunity.component.http.core.base.entity.HttpEntity;
import com.brivitro.pdaunity.component.http.request.scansh.ScanShRequest;
import com.brivitro.pdaunity.component.http.response.ZTOResponse;
import com.brivitro.pdaunity.component.http.rpto.pdasys.UserOweInfoRPTO;
import com.brivitro.pdaunity.component.log.XLog;
import com.brivitro.pdaunity.component.support.scan.check.CheckBase;
import com.brivitro.pdaunity.component.support.scan.check.PostCheckManager;
import com.brivitro.pdaunity.component.utils.TextUtils;

/**
 * description ： 接件欠费扫描校验
 */
public class AcceptOweCheck extends CheckBase<AcceptOweCheck.Post, AcceptOweCheck.Result> {

    @Override
    protected PostCheckManager.Result<Post, Result> check() {
        // With the accept-owe switch off, the check passes without any network call.
        if (!FunctionCheckSwitchManager.getInstance().check(FunctionCheckSwitchType.ACCEPT_OWE_CHECK)) {
            XLog.d("AcceptOweCheck", "开关关闭不校验");
            return pass();
        }
        ZTOResponse<UserOweInfoRPTO> acceptOweInfo = HttpManager.get(ScanShRequest.class)
                .getAcceptOweInfo(getPost().billCode);
        acceptOweInfo.execute();
        if (acceptOweInfo.isSucc()) {
            // A false status flag in the response body means no owe information, not an error, so
            // the scan continues.
            if (!acceptOweInfo.getData().isStatus()) {
                return pass();
            }
            UserOweInfoRPTO rpto = acceptOweInfo.getData().getResult();
            if (rpto == null) {
                return pass();
            }
            // Only the exact string "1" alerts; any other status value passes.
            if (TextUtils.equals(rpto.status, "1")) {
                return alert(new Result("打单业务员的余额为欠费状态，当前单号无法扫描，为不影响正常操作请提醒打单业务员前往神州系统充值缴费"));
            }
        }
        return pass();
    }

    /**
     * Input: the bill code sent to the owe query.
     */
    public static final class Post {
        public String billCode;
    }

    /**
     * Carries the message shown to the operator.
     */
    public static final class Result {
        public String msg;

        public Result(String msg) {
            this.msg = msg;
        }
    }

}
