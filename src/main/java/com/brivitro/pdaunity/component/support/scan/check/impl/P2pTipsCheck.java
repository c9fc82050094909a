/*
 * Asks the server for P2P tip information on a bill code when the P2P_TIPS switch is on. The
 * response's copywriting text and limit flag are packed into a Result. The check alerts with that
 * Result only when the flag is true. A disabled switch, a failed call or null data all pass.
 */
package com.brivitro.pdaunity.component.support.scan.check.impl;

import com.brivitro.pdaunity.component.enums.info.FunctionCheckSwitchType;
import com.brivitro.pdaunity.component.event.scan.FunctionCheckSwitchManager;
import com.brivitro.pdaunity.component.http.HttpManager;
import com.brivitro.pdaunity.component.http.request.scansh.ScanShRequest;
import com.brivitro.pdaunity.component.http.response.json.SimpleJsonResponse;
import com.brivitro.pdaunity.component.http.rpto.pdasys.P2pTipsCheckRPTO;
import com.brivitro.pdaunity.component.support.scan.check.CheckBase;
import com.brivitro.pdaunity.component.support.scan.check.PostCheckManager;

/**
 * <p>
 * 功能：P2P 提示检测
 */
public class P2pTipsCheck extends CheckBase<P2pTipsCheck.Post, P2pTipsCheck.Result> {

    public static final class Post {
        public String billCode;
    }

    public static final class Result {
        public String copywriting;
        /**
         * This holds whatever data.isLimit() returned, and it decides between alert and pass
         * below.
         */
        public Boolean isLimit;

        public Result(String copywriting, Boolean isLimit) {
            this.copywriting = copywriting;
            this.isLimit = isLimit;
        }
    }

    @Override
    protected PostCheckManager.Result<Post, Result> check() {
        // 开关校验
        if (!FunctionCheckSwitchManager.getInstance().checkEnable(FunctionCheckSwitchType.P2P_TIPS)) {
            return pass();
        }

        // 接口调用
        SimpleJsonResponse<P2pTipsCheckRPTO> response = HttpManager.get(ScanShRequest.class).p2pTipsCheck(getPost().billCode);
        response.execute();

        // 数据处理
        if (!response.isSucc()) {
            return pass();
        }

        P2pTipsCheckRPTO data = response.getData();
        if (data != null) {
            // The Result is built before the decision, but it reaches the caller only with an
            // alert; when isLimit is false the copywriting text is dropped.
            Result result = new Result(data.getCopywriting(), data.isLimit());
            if (result.isLimit) {
                return alert(result);
            } else {
                return pass();
            }
        } else {
            return pass();
        }
    }
}
