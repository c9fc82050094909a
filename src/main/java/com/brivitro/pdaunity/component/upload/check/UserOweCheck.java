/*
 * Checks the salesperson's arrears by querying the server with the user code from the post, gated
 * by the USER_OWE function switch. A success result carries a notice and a force-back flag; every
 * skipped, failed or non-owing path returns an empty error result.
 */
package com.brivitro.pdaunity.component.upload.check;

import com.brivitro.pdaunity.component.enums.info.FunctionCheckSwitchType;
import com.brivitro.pdaunity.component.event.scan.FunctionCheckSwitchManager;
import com.brivitro.pdaunity.component.http.HttpManager;
import com.brivitro.pdaunity.component.http.core.base.entity.HttpEntity;
import com.brivitro.pdaunity.component.http.request.scansh.ScanShRequest;
import com.brivitro.pdaunity.component.http.response.ZTOResponse;
import com.brivitro.pdaunity.component.http.rpto.pdasys.UserOweInfoRPTO;
import com.brivitro.pdaunity.component.log.XLog;
import com.brivitro.pdaunity.component.utils.TextUtils;

public class UserOweCheck extends CheckBase<UserOweCheck.Post, UserOweCheck.Result> {

    public static final class Post {

        public String userCode;

    }

    public static final class Result {

        public String msg; // 提示语

        public boolean isForceBack; // 是否强制返回

        public Result(String msg, boolean isForceBack) {
            this.msg = msg;
            this.isForceBack = isForceBack;
        }
    }

    @Override
    protected PostCheckManager.Result<UserOweCheck.Post, UserOweCheck.Result> check() {
        if (!FunctionCheckSwitchManager.getInstance().check(FunctionCheckSwitchType.USER_OWE)) {
            XLog.d("UserOweCheck", "开关关闭不校验");
            return error();
        }

        final ZTOResponse<UserOweInfoRPTO> entityResponse = HttpManager.get(ScanShRequest.class).getUserOweInfo(getPost().userCode);
        XLog.d("userCode", "userCode=" + getPost().userCode);
        entityResponse.execute();
        if (entityResponse.isSucc()) {
            HttpEntity<UserOweInfoRPTO> data = entityResponse.getData();
            if (data.isStatus()) {
                UserOweInfoRPTO userOweInfoRPTO = data.getResult();
                if (userOweInfoRPTO != null) {
                    // Amounts arrive as strings, and a missing balance counts as 0; a non-numeric
                    // one makes parseDouble throw NumberFormatException, which is not caught here.
                    double balance = userOweInfoRPTO.balanceMoney != null ? Double.parseDouble(userOweInfoRPTO.balanceMoney) : 0;
                    // Remaining is balance minus the guard amount: for example, a balance of "50"
                    // and a guard of "100" give -50.0. With no guard amount it is 0, so no warning
                    // follows.
                    double remain = userOweInfoRPTO.guardMoney != null ? balance - Double.parseDouble(userOweInfoRPTO.guardMoney) : 0;
                    // Status "1" forces back whatever the remaining amount.
                    if (TextUtils.equals(userOweInfoRPTO.status, "1")) {
                        String message = "当前业务员余额(" + balance + "),为欠费状态，被限制使用该功能模块，为不影响正常操作请及时前往神州系统缴费！";
                        return success(new Result(message, true));
                    } else if (TextUtils.equals(userOweInfoRPTO.status, "0")) {
                        // Status "0" only warns, and only when the balance is below the guard
                        // amount.
                        if (remain < 0) {
                            String message = "当前业务员余额(" + balance + "),为欠费状态，为不影响正常操作请及时前往神州系统缴费！";
                            return success(new Result(message, false));
                        }

                        return error();
                    }
                } else {
                    return error();
                }
            } else {
                return error();
            }
        }

        // Reached on a failed request and on any status other than "0" or "1".
        return error();
    }
}
