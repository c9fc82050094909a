/*
 * Combines the site and salesperson arrears checks. The site check runs first through the check
 * manager, and the salesperson check runs only if the site check reports nothing; it is keyed on
 * the logged-in token. Whichever check reports first supplies the message and force-back flag, and
 * if neither reports, an empty error result is returned.
 */
package com.brivitro.pdaunity.component.upload.check;

import com.brivitro.pdaunity.component.enums.info.FunctionCheckSwitchType;
import com.brivitro.pdaunity.component.log.XLog;
import com.brivitro.pdaunity.component.sp.model.Token;
import com.brivitro.tinyset.TinySet;

public class OweInfoCheck extends CheckBase<OweInfoCheck.Post, OweInfoCheck.Result> {

    public static final class Post {

        public FunctionCheckSwitchType type;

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
    protected PostCheckManager.Result<OweInfoCheck.Post, OweInfoCheck.Result> check() {
        // 先进行网点欠费校验
        SiteOweCheck.Post sitePost = new SiteOweCheck.Post();
        // Only the switch type is copied, so the site check keeps its default of asking the
        // server.
        sitePost.type = getPost().type;
        PostCheckManager.Result<SiteOweCheck.Post, SiteOweCheck.Result> siteCheckResult = PostCheckManager.check(PostCheckType.SITE_OWE_CHECK, sitePost);

        if (siteCheckResult.success) {
            return success(new Result(siteCheckResult.result.msg, siteCheckResult.result.isForceBack));
        }


        XLog.d("balance", "校验业务员欠费");
        UserOweCheck.Post userOwePost = new UserOweCheck.Post();
        Token token = TinySet.get(Token.class);
        // Company code and user code are joined by a dot; for example "123" and "45" give
        // "123.45".
        userOwePost.userCode = token.u_company_code + "." + token.u_code;
        PostCheckManager.Result<UserOweCheck.Post, UserOweCheck.Result> userCheckResult = PostCheckManager.check(PostCheckType.USER_OWE_CHECK, userOwePost);

        if (userCheckResult.success) {
            return success(new Result(userCheckResult.result.msg, userCheckResult.result.isForceBack));
        }

        return error();
    }

}
