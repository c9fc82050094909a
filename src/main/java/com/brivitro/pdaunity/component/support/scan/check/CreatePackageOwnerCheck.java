/*
 * Decides whether package building should stop on a waybill. When the CREATE_PACKAGE_CHECK_OWNER
 * switch is on, it queries a remote record for the post's billCode and alerts with the returned
 * flag. When the switch is off or the request fails, it passes with no result.
 */
package com.brivitro.pdaunity.component.support.scan.check;

import com.brivitro.pdaunity.component.enums.info.FunctionCheckSwitchType;
import com.brivitro.pdaunity.component.event.scan.FunctionCheckSwitchManager;
import com.brivitro.pdaunity.component.http.HttpManager;
import com.brivitro.pdaunity.component.http.request.scansh.ScanShRequest;
import com.brivitro.pdaunity.component.http.response.json.SimpleJsonResponse;

/**
 * 建包扫描非网点必拦截
 *<p>
 *
 *FunctionEnum : FunctionCheckSwitchType.CREATE_PACKAGE_CHECK_OWNER
 */
public class CreatePackageOwnerCheck extends CheckBase<CreatePackageOwnerCheck.Post, CreatePackageOwnerCheck.Result> {

    private static final String TAG = "CreatePackageOwnerCheck";

    public static final class Post {
        public String billCode;
    }

    public static final class Result {
        public boolean isSiteOweBill;
        public Result(boolean isSiteOweBill) {
            this.isSiteOweBill = isSiteOweBill;
        }
    }

    @Override
    protected PostCheckManager.Result<Post, Result> check() {
        boolean flag = FunctionCheckSwitchManager.getInstance().check(FunctionCheckSwitchType.CREATE_PACKAGE_CHECK_OWNER);
        if (!flag) {
            return pass();
        }
        SimpleJsonResponse<Boolean> response = HttpManager.get(ScanShRequest.class).queryProvideRecord(getPost().billCode);
        // isSucc and getData are read right after execute(); a null getData() would throw
        // NullPointerException when unboxed into the boolean Result constructor.
        response.execute();
        if (response.isSucc()) {
            // Every successful response alerts, even when the returned flag is false, so callers
            // must read isSiteOweBill to tell the two cases apart.
            return alert(new Result(response.getData()));
        } else {
            return pass();
        }
    }
}
