/*
 * Asks the server whether a bill code is restricted from further handling. The scene number and
 * the switches consulted depend on the operation type in the Post. Each LimitCheckType first tests
 * its own force-open switches and returns pass early if they are off; otherwise control reaches
 * one limitSendCheck call with the bill code and scene. An alert carries the forbid type and
 * reason from the first detail entry, or two empty strings when no detail is usable. Failed calls
 * and missing data pass.
 */
package com.brivitro.pdaunity.component.support.scan.check.impl;

import com.brivitro.pdaunity.component.enums.info.FunctionCheckSwitchType;
import com.brivitro.pdaunity.component.event.scan.FunctionCheckSwitchManager;
import com.brivitro.pdaunity.component.http.HttpManager;
import com.brivitro.pdaunity.component.http.request.scansh.ScanShRequest;
import com.brivitro.pdaunity.component.http.response.json.SimpleJsonResponse;
import com.brivitro.pdaunity.component.http.rpto.pdasys.LimitSendCheckRPTO;
import com.brivitro.pdaunity.component.sp.model.scan.LocalFunctionCheckSwitch;
import com.brivitro.pdaunity.component.support.scan.check.CheckBase;
import com.brivitro.pdaunity.component.support.scan.check.PostCheckManager;
import com.brivitro.tinyset.TinySet;

import java.util.List;

/**
 * <p>
 * 功能：限发检测
 */
public class LimitSendCheck extends CheckBase<LimitSendCheck.Post, LimitSendCheck.Result> {

    /**
     * The combined values cover scans belonging to two operations, and their switch rules differ,
     * as the ACCEPT_SEND and ARRIVE_DISPATCH cases show.
     */
    public enum LimitCheckType {
        ACCEPT, SEND, ARRIVE, DISPATCH,ACCEPT_SEND,ARRIVE_SEND,ARRIVE_DISPATCH
    }

    public static final class Post {
        public String billCode;
        public LimitCheckType functionType;
        /**
         * This is the scene sent to the server; it stays 5 unless the ACCEPT or ACCEPT_SEND case
         * sets it to 4 through getPost() before the request.
         */
        public int scene = 5;
        /**
         * Only the ACCEPT case reads this flag; when it is true, the switch comes from the stored
         * LocalFunctionCheckSwitch settings rather than FunctionCheckSwitchManager.
         */
        public boolean isHuaQiang = false;
    }

    public static final class Result {
        /**
         * Both fields are copied from the first server detail entry, or are empty strings when
         * there is none.
         */
        public String forbidType;
        public String forbidReason;

        public Result(String forbidType, String forbidReason) {
            this.forbidType = forbidType;
            this.forbidReason = forbidReason;
        }
    }

    @Override
    protected PostCheckManager.Result<Post, Result> check() {
        // 按操作检测
        switch (getPost().functionType) {
            case ACCEPT: {
                //收件场景编号 固填：4
                getPost().scene = 4;

                // HuaQiang scans are gated by the local huaqiang_limit_send_accept flag, and other
                // scans by the LIMIT_SEND_ACCEPT_FORCE_OPEN switch.
                if(getPost().isHuaQiang) {
                    if (!TinySet.get(LocalFunctionCheckSwitch.class).huaqiang_limit_send_accept) {
                        return pass();
                    }
                } else {
                    if (!FunctionCheckSwitchManager.getInstance().check(FunctionCheckSwitchType.LIMIT_SEND_ACCEPT_FORCE_OPEN)) {
                        return pass();
                    }
                }

                break;
            }
            case SEND: {
                if (!FunctionCheckSwitchManager.getInstance().check(FunctionCheckSwitchType.LIMIT_SEND_SEND_FORCE_OPEN)) {
                    return pass();
                }
                break;
            }
            case ARRIVE: {
                if (!FunctionCheckSwitchManager.getInstance().check(FunctionCheckSwitchType.LIMIT_SEND_ARRIVE_FORCE_OPEN)) {
                    return pass();
                }
                break;
            }
            case DISPATCH: {
                if (!FunctionCheckSwitchManager.getInstance().check(FunctionCheckSwitchType.LIMIT_SEND_DISPATCH_FORCE_OPEN)) {
                    return pass();
                }
                break;
            }
            case ACCEPT_SEND:{
                //收件场景编号 固填：4
                getPost().scene = 4;

                // Either switch being on is enough to make the request; the check passes early
                // only when accept and send are both off.
                if (!FunctionCheckSwitchManager.getInstance().check(FunctionCheckSwitchType.LIMIT_SEND_ACCEPT_FORCE_OPEN)
                &&!FunctionCheckSwitchManager.getInstance().check(FunctionCheckSwitchType.LIMIT_SEND_SEND_FORCE_OPEN)) {
                    return pass();
                }
                break;
            }
            case ARRIVE_SEND: {
                // As with ACCEPT_SEND, arrive on and send off still calls the server.
                if (!FunctionCheckSwitchManager.getInstance().check(FunctionCheckSwitchType.LIMIT_SEND_ARRIVE_FORCE_OPEN)
                        &&!FunctionCheckSwitchManager.getInstance().check(FunctionCheckSwitchType.LIMIT_SEND_SEND_FORCE_OPEN)) {
                    return pass();
                }
                break;
            }
            // Unlike the two combined cases above, this one needs both switches on, so arrive on
            // and dispatch off passes without a request.
            case ARRIVE_DISPATCH:{
                // 到件和派件开关都开启时才检测
                if (!FunctionCheckSwitchManager.getInstance().check(FunctionCheckSwitchType.LIMIT_SEND_ARRIVE_FORCE_OPEN)
                        ||!FunctionCheckSwitchManager.getInstance().check(FunctionCheckSwitchType.LIMIT_SEND_DISPATCH_FORCE_OPEN)) {
                    return pass();
                }
                break;
            }
            // A value not listed above consults no switch and always reaches the server call with
            // the default scene.
            default:{
                break;
            }
        }



        SimpleJsonResponse<LimitSendCheckRPTO> response = HttpManager.get(ScanShRequest.class).limitSendCheck(getPost().billCode, getPost().scene);
        response.execute();
        if (response != null && response.isSucc()) {
            LimitSendCheckRPTO rpto = response.getData();

            if (rpto == null) {
                return pass();
            }

            if ("1".equals(rpto.isUnobstructed)) {
                // 1代表不通， 生成告警
                List<LimitSendCheckRPTO.DetailsDTO> detailsDTOS = rpto.details;
                // A blocked reply with a null or empty details list still alerts, but with blank
                // type and reason, so callers must handle empty strings.
                if (detailsDTOS == null || detailsDTOS.isEmpty()) {
                    return alert(new Result("", ""));
                }

                // Only the first detail is used; any further entries are ignored.
                LimitSendCheckRPTO.DetailsDTO detailsDTO = detailsDTOS.get(0);
                if (detailsDTO == null) {
                    return alert(new Result("", ""));
                }
                return alert(new Result(detailsDTO.forbidType, detailsDTO.forbidReason));
            } else {
                return pass();
            }
        } else {
            return pass();
        }
    }
}
