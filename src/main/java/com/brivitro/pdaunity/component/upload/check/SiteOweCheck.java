/*
 * Decides whether the login site is in arrears, either from a server query or from the flag cached
 * on the stored token. A server answer updates that flag and persists the token, so later local or
 * offline checks reuse it. A success result means a notice must be shown, with force-back for a
 * hard arrears state; an error result means there is nothing to show.
 */
package com.brivitro.pdaunity.component.upload.check;

import android.text.TextUtils;

import com.brivitro.pdaunity.component.enums.info.FunctionCheckSwitchType;
import com.brivitro.pdaunity.component.event.scan.FunctionCheckSwitchManager;
import com.brivitro.pdaunity.component.http.HttpManager;
import com.brivitro.pdaunity.component.http.request.scansh.ScanShRequest;
import com.brivitro.pdaunity.component.http.response.json.SimpleJsonResponse;
import com.brivitro.pdaunity.component.http.rpto.scansh.QuerySiteArrearageInfoRPTO;
import com.brivitro.pdaunity.component.sp.model.Token;
import com.brivitro.pdaunity.component.utils.DateUtils;
import com.brivitro.pdaunity.component.utils.TimeManager;
import com.brivitro.tinyset.TinySet;

public class SiteOweCheck extends CheckBase<SiteOweCheck.Post, SiteOweCheck.Result> {

    public static final class Post {

        /**
         * 校验类型（用于判断开关校验）
         */
        public FunctionCheckSwitchType type;

        /**
         * 是否需要网络校验。
         * true : 服务器校验。false : 本地校验。
         */
        public boolean needNetCheck = true;
    }

    public static final class Result {

        /**
         * Stays true except when the function switch is off, which is the only error result that
         * carries a Result.
         */
        public boolean isSendCheck = true;

        public String msg;

        public boolean isForceBack = false;

        public Result(String msg, boolean isForceBack) {
            this.msg = msg;
            this.isForceBack = isForceBack;
        }

        public Result(boolean isSendCheck) {
            this.isSendCheck = isSendCheck;
        }
    }

    @Override
    protected PostCheckManager.Result<SiteOweCheck.Post, SiteOweCheck.Result> check() {

        Token token = TinySet.get(Token.class);

        // With the switch off no query is made, and the false isSendCheck tells the caller the
        // check did not run.
        if (!FunctionCheckSwitchManager.getInstance().check(getPost().type)) {
            return error(new Result(false));
        }

        if (getPost().needNetCheck) {

            SimpleJsonResponse<QuerySiteArrearageInfoRPTO> entityResponse = HttpManager.get(ScanShRequest.class).querySiteArrearageInfo();
            entityResponse.execute();
            if (entityResponse.isSucc()) {
                QuerySiteArrearageInfoRPTO querySiteArrearageInfoRPTO = entityResponse.getData();
                // With no data it returns without touching the cached flag.
                if (querySiteArrearageInfoRPTO == null) {
                    return error();
                }

                String status = querySiteArrearageInfoRPTO.status;
                double prestore = querySiteArrearageInfoRPTO.balance;
                String siteMessage = querySiteArrearageInfoRPTO.siteMessage;

                // Status "-1" is tested before the balance, so it forces back even when the
                // balance is also negative.
                if (TextUtils.equals(status, "-1")) {
                    token.is_site_owe = true;
                    TinySet.set(token);

                    String message;
                    if (TextUtils.isEmpty(siteMessage)) {
                        message = "截止到" + DateUtils.getSpecYmdHms(TimeManager.getInstance().getTime()) + ","
                                + token.u_company_code + "(" + token.u_company_name +
                                ")已欠费,被限制使用收件、发件扫描相关功能,为不影响正常操作,请及时前往账房系统充值!";
                    } else {
                        message = siteMessage;
                    }
                    return success(new Result(message, true));
                } else if (prestore < 0) {
                    token.is_site_owe = false;
                    TinySet.set(token);

                    String message;
                    if (TextUtils.isEmpty(siteMessage)) {
                        message = "截止到" + DateUtils.getSpecYmdHms(TimeManager.getInstance().getTime()) + ",您网点中天账户余额" + prestore +
                                "低于警戒金额,为欠费状态.为避免因欠费而不能扫描,请到账房中心及时充值!" + "\r\n(如已缴费,请忽略该提醒,可正常操作)";
                    } else {
                        message = siteMessage + "\r\n(如已缴费,请忽略该提醒,可正常操作)";
                    }
                    return success(new Result(message, false));
                }

                // Neither condition holds, so the site is recorded as not owing.
                token.is_site_owe = false;
                TinySet.set(token);
                return error();

            } else {
                // When the request fails, it falls back on the last server answer and rebuilds the
                // hard-arrears message from the token with a Chinese-format date.
                if (token.is_site_owe) {
                    String message = "截止" + DateUtils.getChineseYmd(TimeManager.getInstance().getTime()) + "," +
                            token.u_company_code + "(" + token.u_company_name + ")已欠费,被限制使用收件、发件扫描相关功能,为不影响正常操作,请及时前往账房系统充值!";
                    return success(new Result(message, true));
                }

                return error();
            }
        } else {
            // A local check reads only the cached flag and returns an empty message.
            if (token.is_site_owe) {
                return success(new Result("", true));
            }
            return error();
        }
    }
}
