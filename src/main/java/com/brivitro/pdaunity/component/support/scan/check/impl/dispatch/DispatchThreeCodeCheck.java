/*
 * Compares the three-mark code entered for a dispatch with the server's value for the bill and
 * dispatcher. With the DISPATCH_THREE_CODE_CHECK switch off, it passes without a request.
 * Otherwise checkThreeMark is sent the bill code, dispatcher code and three mark. An alert
 * carrying realThreeMark is returned only when the call succeeds and whetherMatch is false.
 */
package com.brivitro.pdaunity.component.support.scan.check.impl.dispatch;

import com.brivitro.pdaunity.component.enums.info.FunctionCheckSwitchType;
import com.brivitro.pdaunity.component.event.scan.FunctionCheckSwitchManager;
import com.brivitro.pdaunity.component.http.HttpManager;
import com.brivitro.pdaunity.component.http.request.scansh.ScanShRequest;
import com.brivitro.pdaunity.component.http.response.json.SimpleJsonResponse;
import com.brivitro.pdaunity.component.http.rpto.scansh.ThreeCodeCheckRPTO;
import com.brivitro.pdaunity.component.support.scan.check.CheckBase;
import com.brivitro.pdaunity.component.support.scan.check.PostCheckManager;

public class DispatchThreeCodeCheck extends CheckBase<DispatchThreeCodeCheck.Post, DispatchThreeCodeCheck.Result> {

    @Override
    protected PostCheckManager.Result<Post, Result> check() {
        if (!FunctionCheckSwitchManager.getInstance().check(FunctionCheckSwitchType.DISPATCH_THREE_CODE_CHECK)) {
            return pass();
        }
        SimpleJsonResponse<ThreeCodeCheckRPTO> mResponse =
                HttpManager.get(ScanShRequest.class)
                        .checkThreeMark(getPost().billCode, getPost().dispatcherCode, getPost().threeMark);
        mResponse.execute();
        if (mResponse.isSucc()) {
            ThreeCodeCheckRPTO response = mResponse.getData();
            if (!response.whetherMatch) {
                // Every Result built here has correct set to false, so an alert from this check
                // always means a mismatch.
                return alert(new Result(false, response.realThreeMark));
            }
        }
        return pass();
    }

    public static final class Post {
        public String billCode;
        public String dispatcherCode;
        public String threeMark;
    }

    public static final class Result {
        public boolean correct;
        /**
         * Holds the server's realThreeMark, not the value from Post.
         */
        public String correctThreeCode;

        public Result(boolean correct, String correctThreeCode) {
            this.correct = correct;
            this.correctThreeCode = correctThreeCode;
        }
    }
}
