/*
 * Checks air send scans by asking the server whether the scanned code fits the next site the
 * operator entered, but only while the air-send switch is enabled. An explicit false reply alerts
 * with a message naming the code and asking the operator to check the next station or the air
 * route; true, null data or a failed request all pass.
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
 * description ： 航空发件错发校验
 */
public class AirSendWrongSendCheck extends CheckBase<AirSendWrongSendCheck.Post, AirSendWrongSendCheck.Result> {
    @Override
    protected PostCheckManager.Result<Post, Result> check() {
        if (!FunctionCheckSwitchManager.getInstance().checkEnable(FunctionCheckSwitchType.AIR_SEND_WRONG_SEND_CHECK)) {
            return pass();
        }
        // Both the code and nextSiteId go into one request, so the reply concerns that exact
        // pairing; a different next site needs a new check.
        SimpleJsonResponse<Boolean> response = HttpManager.get(ScanShRequest.class).airSendWrongSend(getPost().billCode, getPost().nextSiteId);
        response.execute();
        if (response.isSucc()) {
            Boolean data = response.getData();
            if (data != null) {
                if (!data) {
                    // The prefix choice follows checkPackageCode, giving a package-number or
                    // bill-number label before the code.
                    String flagCode = CheckRuleManager.getInstance().checkPackageCode(getPost().billCode) ? "包号" : "单号";
                    return alert(new Result(flagCode + getPost().billCode + "与输入的下一站不匹配请检查下一站是否正确/联系航空部维护路由。"));
                }
            }
        }
        return pass();
    }

    public static final class Post {
        public String billCode;
        public String nextSiteId;
    }

    public static final class Result {
        public String dialogMsg;

        public Result(String dialogMsg) {
            this.dialogMsg = dialogMsg;
        }
    }
}
