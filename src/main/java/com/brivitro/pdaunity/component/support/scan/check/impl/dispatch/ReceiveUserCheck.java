/*
 * Asks the server's customer check about a bill and alerts with the receiver name when the
 * returned checkFlag is false. The request is made only when the RECEIVE_USER_CHECK switch is on
 * and the DispatchCustomerphone config read through TinySet has a non-empty list; otherwise it
 * passes. A failed request or a true checkFlag also passes.
 */
package com.brivitro.pdaunity.component.support.scan.check.impl.dispatch;

import com.brivitro.pdaunity.component.enums.info.FunctionCheckSwitchType;
import com.brivitro.pdaunity.component.event.scan.FunctionCheckSwitchManager;
import com.brivitro.pdaunity.component.http.HttpManager;
import com.brivitro.pdaunity.component.http.request.scansh.ScanShRequest;
import com.brivitro.pdaunity.component.http.response.json.SimpleJsonResponse;
import com.brivitro.pdaunity.component.http.rqto.scansh.CustomerResultRPTO;
import com.brivitro.pdaunity.component.sp.model.scan.config.site.DispatchCustomerphone;
import com.brivitro.pdaunity.component.support.scan.check.CheckBase;
import com.brivitro.pdaunity.component.support.scan.check.PostCheckManager;
import com.brivitro.tinyset.TinySet;

public class ReceiveUserCheck extends CheckBase<ReceiveUserCheck.Post, ReceiveUserCheck.Result> {

    @Override
    protected PostCheckManager.Result<Post, Result> check() {
        if (!FunctionCheckSwitchManager.getInstance().check(FunctionCheckSwitchType.RECEIVE_USER_CHECK)) {
            return pass();
        }
        DispatchCustomerphone dispatchCustomerphone = TinySet.get(DispatchCustomerphone.class);
        // Only the list's presence matters here; its entries are not sent, so a null or empty list
        // turns the check off.
        if (dispatchCustomerphone.list == null || dispatchCustomerphone.list.size() == 0) {
            return pass();
        }
        SimpleJsonResponse<CustomerResultRPTO> mResponse =
                HttpManager.get(ScanShRequest.class)
                        .checkCustomer(getPost().billCode);
        mResponse.execute();
        if (mResponse.isSucc()) {
            CustomerResultRPTO response = mResponse.getData();
            // checkFlag 为 false 时给提示
            if (!response.checkFlag) {
                // exsit is false in every Result this check builds.
                return alert(new Result(false, response.receiv_name));
            }
        }
        return pass();
    }

    public static final class Post {
        public String billCode;
    }

    public static final class Result {
        public boolean exsit;
        /**
         * Copied from the response's receiv_name field.
         */
        public String receiverName;

        public Result(boolean exsit, String receiverName) {
            this.exsit = exsit;
            this.receiverName = receiverName;
        }
    }
}
