/*
 * Combines a wrong-send (mismatch) check and an added-service check into one conditionCheck
 * request for a bill within a package. The PACKAGE_WRONG_SEND and ADDED_SERVICE switches each
 * enable their part of the request, and the check is skipped when both are off. From the reply, a
 * warning list is built: a local star-express entry may come first, followed by server warnings
 * whose type AddServiceUtils.isTargetTypeForCreatePackage accepts. The check alerts when that list
 * is non-empty or the server reports a mismatch; failed calls and null data pass.
 */
package com.brivitro.pdaunity.component.support.scan.check.impl;

import com.brivitro.pdaunity.component.db.manager.baseinfo.addedservice.AddedServiceType;
import com.brivitro.pdaunity.component.enums.info.FunctionCheckSwitchType;
import com.brivitro.pdaunity.component.event.rule.CheckRuleManager;
import com.brivitro.pdaunity.component.event.scan.FunctionCheckSwitchManager;
import com.brivitro.pdaunity.component.http.HttpManager;
import com.brivitro.pdaunity.component.http.request.scansh.ScanShRequest;
import com.brivitro.pdaunity.component.http.response.json.SimpleJsonResponse;
import com.brivitro.pdaunity.component.http.rpto.pdasys.ConditionCheckRPTO;
import com.brivitro.pdaunity.component.http.rpto.scansh.WarnBillRPTO;
import com.brivitro.pdaunity.component.http.rqto.pdasys.ConditionCheckRQTO;
import com.brivitro.pdaunity.component.support.scan.check.CheckBase;
import com.brivitro.pdaunity.component.support.scan.check.PostCheckManager;
import com.brivitro.pdaunity.component.support.scan.check.addservice.AddServicePostBase;
import com.brivitro.pdaunity.component.support.scan.check.addservice.AddServiceResultBase;
import com.brivitro.pdaunity.component.support.scan.check.impl.dispatch.AddServiceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 检测错发件和增值服务件
 */
public class PackageWrongAndRejectCheck extends CheckBase<PackageWrongAndRejectCheck.Post, PackageWrongAndRejectCheck.Result> {

    /**
     * billCode is inherited from AddServicePostBase, and mark is forwarded to the server
     * unchanged.
     */
    public static final class Post extends AddServicePostBase {
        public String packageCode;
        public String mark;
    }

    public static final class Result extends AddServiceResultBase {
        public ConditionCheckRPTO rpto;

        /**
         * realMark is copied from the reply, and a true mismatch becomes 1; when mismatch is
         * false, the inherited field is left as the base class sets it. rpto must be non-null,
         * which check ensures before constructing.
         */
        public Result(ConditionCheckRPTO rpto, List<WarnBillRPTO> list) {
            this.rpto = rpto;
            this.list = list;
            this.realMark = rpto.realMark;
            if (rpto.mismatch) {
                this.mismatch = 1;
            }
        }
    }

    /**
     * This only builds a STAR_EXPRESS warning for the current bill, so star bills are reported
     * through the same list as server warnings even when the server returns none.
     */
    private WarnBillRPTO saveStarExpress() {
        WarnBillRPTO starRpto = new WarnBillRPTO();
        starRpto.setType(AddedServiceType.STAR_EXPRESS.getType());
        starRpto.setBillCode(getPost().billCode);
        return starRpto;
    }

    @Override
    protected PostCheckManager.Result<Post, Result> check() {
        boolean checkWrongSend = FunctionCheckSwitchManager.getInstance().checkEnable(FunctionCheckSwitchType.PACKAGE_WRONG_SEND);
        boolean checkAddedService = FunctionCheckSwitchManager.getInstance().checkEnable(FunctionCheckSwitchType.ADDED_SERVICE);

        // 操作开关关闭选项校验
        if (!checkWrongSend && !checkAddedService) {
            return pass();
        }

        ConditionCheckRQTO rqto = new ConditionCheckRQTO();
        // checkInterceptWarn and checkExpress follow the added-service switch, and checkMismatch
        // follows the wrong-send switch. For example, with wrong-send on and added-service off,
        // only checkMismatch is true.
        rqto.billCode = getPost().billCode;
        // 增值校验
        rqto.checkInterceptWarn = checkAddedService ? true : false;
        // 错发检测
        rqto.checkMismatch = checkWrongSend ? true : false;
        // 是否校验快递类型
        rqto.checkExpress = checkAddedService ? true : false;
        // 补单标记
        rqto.mark = getPost().mark;
        rqto.packageNo = getPost().packageCode;
        rqto.flag = 1;

        SimpleJsonResponse<ConditionCheckRPTO> response = HttpManager.get(ScanShRequest.class).conditionCheck(rqto);
        response.execute();

        if (response.isSucc()) {
            ConditionCheckRPTO rpto = response.getData();
            if (rpto == null) {
                return pass();
            }
            List<WarnBillRPTO> responses = rpto.warnBillResponses;
            List<WarnBillRPTO> list = new ArrayList<>();

            // The star entry depends only on the local rule for the bill code, not on the reply,
            // and it is placed ahead of any server warnings.
            if (CheckRuleManager.getInstance().checkStarBillCode(getPost().billCode)) {
                list.add(saveStarExpress());
            }

            if (responses != null && responses.size() > 0) {
                // Only the first element is null-checked: when it is non-null every entry is
                // filtered, and when it is null all server warnings are skipped.
                if (responses.get(0) != null) {
                    for (WarnBillRPTO warnBillResponse : responses) {
                        if (AddServiceUtils.isTargetTypeForCreatePackage(warnBillResponse.getType())) {
                            list.add(warnBillResponse);
                        }
                    }
                }
            }

            // For example, no matching warnings with mismatch false passes, while mismatch true
            // with an empty list still alerts.
            if (list.size() > 0 || rpto.mismatch) {
                return alert(new Result(rpto, list));
            } else {
                return pass();
            }
        } else {
            response.getError();
            return pass();
        }
    }
}
