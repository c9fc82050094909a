/*
 * Checks whether a waybill is blocked from being accepted or sent before the scan goes ahead. It
 * first reads the feature switches and passes at once when the switch for the requested action is
 * off. Otherwise it runs a blocking request to the limit-send service and raises an alert carrying
 * the block type and reason only when the service answers that the bill is blocked. Every other
 * outcome passes, including a failed request or empty data.
 */
package com.brivitro.pdaunity.component.support.scan.check.impl;

import com.brivitro.pdaunity.component.enums.info.FunctionCheckSwitchType;
import com.brivitro.pdaunity.component.event.scan.FunctionCheckSwitchManager;
import com.brivitro.pdaunity.component.http.HttpManager;
import com.brivitro.pdaunity.component.http.request.scansh.ScanShRequest;
import com.brivitro.pdaunity.component.http.response.json.SimpleJsonResponse;
import com.brivitro.pdaunity.component.http.rpto.pdasys.LimitSendCheckRPTO;
import com.brivitro.pdaunity.component.support.scan.check.CheckBase;
import com.brivitro.pdaunity.component.support.scan.check.PostCheckManager;

public class AcceptSendLimitSendCheck
        extends CheckBase<AcceptSendLimitSendCheck.Post, AcceptSendLimitSendCheck.Result> {
    @Override
    protected PostCheckManager.Result<Post, Result> check() {
        // When both actions are requested, the check is skipped only if both switches are off; if
        // either one is on, the remote check runs.
        if (getPost().isAccept && getPost().isSend && !FunctionCheckSwitchManager.getInstance().check(FunctionCheckSwitchType.LIMIT_SEND_ACCEPT)
                && !FunctionCheckSwitchManager.getInstance().check(FunctionCheckSwitchType.LIMIT_SEND_SEND)) {
            return pass();
        }
        if (getPost().isAccept && !getPost().isSend && !FunctionCheckSwitchManager.getInstance().check(FunctionCheckSwitchType.LIMIT_SEND_ACCEPT)) {
            return pass();
        }
        // When neither flag is set, none of these early passes applies, so the remote check runs
        // with type code 5.
        if (getPost().isSend && !getPost().isAccept && !FunctionCheckSwitchManager.getInstance().check(FunctionCheckSwitchType.LIMIT_SEND_SEND)) {
            return pass();
        }

        // The type code is 4 whenever isAccept is set, even if isSend is also set, and 5
        // otherwise.
        SimpleJsonResponse<LimitSendCheckRPTO> simpleJsonResponse = HttpManager.get(ScanShRequest.class)
                .limitSendCheck(getPost().billCode, getPost().isAccept ? 4 : 5);

        // Runs the request in the current thread, so the result can be read right after this call.
        simpleJsonResponse.execute();

        if (simpleJsonResponse != null && simpleJsonResponse.isSucc()) {
            LimitSendCheckRPTO data = simpleJsonResponse.getData();
            if (data == null) {
                return pass();
            }

            if ("1".equals(data.isUnobstructed)) {
                // Only the first detail entry is reported; with no details, an empty DetailsDTO
                // gives an alert with null type and reason.
                LimitSendCheckRPTO.DetailsDTO detail = data.details == null || data.details.isEmpty() ? new LimitSendCheckRPTO.DetailsDTO() : data.details.get(0);
                return alert(new Result(detail.forbidType, detail.forbidReason));
            }
            return pass();
        } else {
            return pass();
        }
    }


    /**
     * Payload of the alert, taken from the first detail entry of the service response.
     */
    public static final class Result {
        public String forbidType;
        public String forbidReason;

        public Result(String forbidType, String forbidReason) {
            this.forbidType = forbidType;
            this.forbidReason = forbidReason;
        }
    }

    /**
     * Input for the check; the caller sets which of accept and send the scan is for.
     */
    public static final class Post {
        public String billCode;

        public boolean isAccept = false;
        public boolean isSend = false;
    }
}
