/*
 * Checks whether the site behind a bag code is in arrears, asking the server once when the
 * CENTER_ARRIVE_OWE switch is on. It alerts with a message naming the site only when the reply has
 * isArrearage equal to 0. A switched-off check, a failed request, empty data or any other
 * isArrearage value passes without a Result.
 */
package com.brivitro.pdaunity.component.support.scan.check.impl;

import com.brivitro.pdaunity.component.enums.info.FunctionCheckSwitchType;
import com.brivitro.pdaunity.component.event.scan.FunctionCheckSwitchManager;
import com.brivitro.pdaunity.component.http.HttpManager;
import com.brivitro.pdaunity.component.http.request.scansh.ScanShRequest;
import com.brivitro.pdaunity.component.http.response.json.SimpleJsonResponse;
import com.brivitro.pdaunity.component.http.rpto.pdasys.ArriveOweCheckRPTO;
import com.brivitro.pdaunity.component.support.scan.check.CheckBase;
import com.brivitro.pdaunity.component.support.scan.check.PostCheckManager;

public class ArriveOweCheck extends CheckBase<ArriveOweCheck.Post, ArriveOweCheck.Result> {
    @Override
    protected PostCheckManager.Result<Post, Result> check() {

        if (!FunctionCheckSwitchManager.getInstance().checkEnable(FunctionCheckSwitchType.CENTER_ARRIVE_OWE)) {
            // 放行
            return pass();
        }

        // Only billBagCode from the Post is sent.
        SimpleJsonResponse<ArriveOweCheckRPTO> response = HttpManager.get(ScanShRequest.class).arriveOweCheck(getPost().billBagCode);
        response.execute();
        if (response.isSucc()) {
            if (response.getData() == null) {
                //放行
                return pass();
            } else if (response.getData().isArrearage == 0) {//网点已欠费
                // siteName is joined into the message by string concatenation, so a null siteName
                // shows up as the text "null".
                return alert(new Result("网点" + response.getData().siteName + "已欠费，请联系该网点前往中天-账房系统缴费！"));
            } else {
                //放行
                return pass();
            }

        } else {
            //放行
            return pass();
        }
    }
    public static final class Result {
        //错误描述
        public String msg;
        public Result(String msg) {
            this.msg = msg;

        }
    }


    public static final class Post {
        //邮件单号
        public String billBagCode;
    }
}
