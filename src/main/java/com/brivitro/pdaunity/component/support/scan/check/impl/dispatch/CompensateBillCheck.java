/*
 * Asks the server whether a bill has already been settled by compensation and, if so, alerts with
 * a message naming the bill instead of passing. When the COMPENSATE_BILL_CHECK switch is off, it
 * logs and passes without a request. Otherwise the request runs through execute() before any
 * result is read.
 */
package com.brivitro.pdaunity.component.support.scan.check.impl.dispatch;

import com.brivitro.pdaunity.component.enums.info.FunctionCheckSwitchType;
import com.brivitro.pdaunity.component.event.scan.FunctionCheckSwitchManager;
import com.brivitro.pdaunity.component.http.HttpManager;
import com.brivitro.pdaunity.component.http.core.base.entity.HttpEntity;
import com.brivitro.pdaunity.component.http.request.scansh.ScanShRequest;
import com.brivitro.pdaunity.component.http.response.ZTOResponse;
import com.brivitro.pdaunity.component.log.XLog;
import com.brivitro.pdaunity.component.support.scan.check.CheckBase;
import com.brivitro.pdaunity.component.support.scan.check.PostCheckManager;

public class CompensateBillCheck extends CheckBase<CompensateBillCheck.Post, CompensateBillCheck.Result> {

    @Override
    protected PostCheckManager.Result<Post, Result> check() {
        if (!FunctionCheckSwitchManager.getInstance().check(FunctionCheckSwitchType.COMPENSATE_BILL_CHECK)) {
            XLog.d("CompensateBillCheck", "开关关闭不校验");
            return pass();
        }

        ZTOResponse<Boolean> checkResponse = HttpManager.get(ScanShRequest.class).compensateBillCheck(getPost().billCode);
        checkResponse.execute();
        // The conditions are evaluated left to right, so data is read only after isSucc(); an
        // unsuccessful call, a false status or a false result all fall through to pass().
        if (checkResponse.isSucc() && checkResponse.getData().isStatus() && checkResponse.getData().getResult()) {
            return alert(new Result(getPost().billCode + "此单已在光合系统“替换为工单类型”完成赔付，请联系网点客服确认后续操作。"));
        }

        return pass();
    }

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
