/*
 * Checks air arrival scans for mis-sent items by asking the server about the scanned code, but
 * only while the air-arrival switch is enabled. Only an explicit false reply alerts, with a
 * message naming the code; true, null data or a failed request all pass.
 */
package com.brivitro.pdaunity.component.support.scan.check.impl;

import com.brivitro.pdaunity.component.enums.info.FunctionCheckSwitchType;
import com.brivitro.pdaunity.component.event.rule.CheckRuleManager;
import com.brivitro.pdaunity.component.event.scan.FunctionCheckSwitchManager;
import com.brivitro.pdaunity.component.http.HttpManager;
import com.brivitro.pdaunity.component.http.request.scansh.ScanShRequest;
import com.brivitro.pdaunity.component.http.response.json.SimpleJsonResponse;
import com.brivitro.pdaunity.component.support.scan.check.CheckBase;
import com.brivitro.pdaunity.component.support.scan.check.PostCheckManager;

/**
 * description ： 航空到件错发校验
 */
public class AirArriveWrongCheck extends CheckBase<AirArriveWrongCheck.Post, AirArriveWrongCheck.Result> {

    @Override
    protected PostCheckManager.Result<Post, Result> check() {
        if (!FunctionCheckSwitchManager.getInstance().checkEnable(FunctionCheckSwitchType.AIR_ARRIVE_WRONG_SEND_CHECK)) {
            return pass();
        }
        SimpleJsonResponse<Boolean> response = HttpManager.get(ScanShRequest.class).airArriveWrongSend(getPost().billCode);
        response.execute();
        if (response.isSucc()) {
            Boolean data = response.getData();
            if (data != null) {
                if (!data) {
                    // The message is prefix + code + fixed text, where the prefix labels the code
                    // as a package number or a bill number depending on checkPackageCode; for
                    // example, a code that fails the package rule gets the bill-number prefix.
                    String flagCode = CheckRuleManager.getInstance().checkPackageCode(getPost().billCode) ? "包号" : "单号";
                    return alert(new Result(flagCode + getPost().billCode + "为错发件请核实。"));
                }
            }
        }
        return pass();
    }

    /**
     * Input: the bill or package code sent to the server.
     */
    public static final class Post {
        public String billCode;
    }

    public static final class Result {
        public String dialogMsg;

        public Result(String dialogMsg) {
            this.dialogMsg = dialogMsg;
        }
    }
}
